package app.audit

import com.google.gson.annotations.SerializedName

/**
 * Progress of the site audit as getSiteAuditStatus returns it; false while a restarted audit runs.
 */
data class AuditStatus(
    @SerializedName("is_finished") val isFinished: Boolean = false
)
