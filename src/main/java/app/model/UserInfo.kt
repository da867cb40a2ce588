/*
 * Holds a user's account record, with each field read from the JSON key named in its
 * @SerializedName. Every field has a default, so the class can be built with no arguments, and a
 * field left unset keeps its default, such as language "en" and landingLayoutType 2. Two helpers
 * derive a printable name from the name fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * User Info model - Complete user account info
 */
data class UserInfo(
    @SerializedName("account_id")
    val accountId: Int = 0,
    
    @SerializedName("active_until")
    val activeUntil: String = "",
    
    @SerializedName("audit_account_limit")
    val auditAccountLimit: Int = 0,
    
    @SerializedName("audit_account_used")
    val auditAccountUsed: Int = 0,
    
    @SerializedName("audit_site_limit")
    val auditSiteLimit: Int = 0,
    
    @SerializedName("auth_token")
    val authToken: String = "",
    
    @SerializedName("auto_login_value")
    val autoLoginValue: String = "",
    
    @SerializedName("avatar")
    val avatar: String = "",
    
    @SerializedName("email")
    val email: String = "",
    
    @SerializedName("first_name")
    val firstName: String = "",
    
    @SerializedName("is_mobile_signup")
    val isMobileSignup: Boolean = false,
    
    @SerializedName("is_paid")
    val isPaid: Boolean = false,
    
    @SerializedName("keywords_added")
    val keywordsAdded: Int = 0,
    
    @SerializedName("keywords_limit_left")
    val keywordsLimitLeft: Int = 0,
    
    @SerializedName("keywords_limit_total")
    val keywordsLimitTotal: Int = 0,
    
    @SerializedName("landing_layout_type_android")
    val landingLayoutType: Int = 2,
    
    @SerializedName("android_skip_subscription_screen")
    val skipLanding: Boolean = false,
    
    @SerializedName("language")
    val language: String = "en",
    
    @SerializedName("language_name")
    val languageName: String = "English",
    
    @SerializedName("last_name")
    val lastName: String = "",
    
    @SerializedName("name")
    val name: String = "",
    
    @SerializedName("phone")
    val phone: String = "",
    
    @SerializedName("plan_code")
    val planCode: String = "",
    
    @SerializedName("plan_name")
    val planName: String = "",
    
    @SerializedName("websites_added")
    val websitesAdded: Int = 0,
    
    @SerializedName("websites_limit")
    val websitesLimit: Long = 0,

    /** Whether the account's work is under way on the server (counts as active, like a paid plan). */
    @SerializedName("busy")
    val busy: Boolean? = null,

    /** Whether the account may not receive the daily tips. */
    @SerializedName("is_restricted")
    val isRestricted: Boolean = false
) {
    // Joins first and last name with one space and trims the ends, so an empty part leaves no
    // stray space: first "Ann" and last "" give "Ann", and both empty give "".
    fun fullName() = "$firstName $lastName".trim()

    /**
     * Get display name: the name if not blank, else first and last name trimmed
     */
    fun getDisplayName(): String {
        // isNotBlank treats a whitespace-only name as missing, so name "  " with first "Ann" and
        // last "Lee" yields "Ann Lee". The fallback is the same join that fullName builds.
        return if (name.isNotBlank()) name else "$firstName $lastName".trim()
    }
}
