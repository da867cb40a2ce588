package com.synevik.library.core.models.user

import com.google.gson.annotations.SerializedName

/**
 * The app's user as the chat knows it. The app builds one with Builder; the chat server answers
 * with the same fields (its customer's attributes), plus whether the customer is blocked.
 */
class HCUser(
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("company") var company: String? = null,
    @SerializedName("blocked") var blocked: Boolean? = null
) {

    /**
     * The customer's id on the chat server, -1 until the server has answered.
     */
    @SerializedName("server_id")
    var serverId: Int = -1

    class Builder {
        private var name: String? = null
        private var email: String? = null
        private var userId: String? = null
        private var phone: String? = null
        private var company: String? = null

        fun withName(name: String?) = apply { this.name = name }

        fun withEmail(email: String?) = apply { this.email = email }

        fun withUserId(userId: String?) = apply { this.userId = userId }

        fun withPhone(phone: String?) = apply { this.phone = phone }

        fun withCompany(company: String?) = apply { this.company = company }

        fun build() = HCUser(name, email, userId, phone, company)
    }
}
