package app.audit

import com.google.gson.annotations.SerializedName

/**
 * The site audit as getSiteAuditData returns it. While isFinished is false the other fields are
 * not yet meaningful, and callers poll getSiteAuditStatus instead.
 */
data class AuditData(
    @SerializedName("is_finished"                 ) val isFinished               : Boolean            = false,
    @SerializedName("score_percent"               ) val scorePercent             : Int                = 0,
    @SerializedName("total_pages"                 ) val totalPages               : Int                = 0,
    @SerializedName("total_critical_errors"       ) val totalCriticalErrors      : Int                = 0,
    @SerializedName("total_semi_important_errors" ) val totalSemiImportantErrors : Int                = 0,
    @SerializedName("last_audit_time"             ) val lastAuditTime            : String             = "",
    @SerializedName("sections"                    ) val sections                 : MutableList<Section> = mutableListOf()
)
