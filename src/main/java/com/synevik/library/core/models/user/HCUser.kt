package com.synevik.library.core.models.user

/**
 * The app's user as the chat knows it.
 */
class HCUser(
    val name: String?,
    val email: String?,
    val userId: String?
) {

    class Builder {
        private var name: String? = null
        private var email: String? = null
        private var userId: String? = null

        fun withName(name: String?) = apply { this.name = name }

        fun withEmail(email: String?) = apply { this.email = email }

        fun withUserId(userId: String?) = apply { this.userId = userId }

        fun build() = HCUser(name, email, userId)
    }
}
