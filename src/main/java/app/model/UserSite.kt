package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A site of the account, as getSites returns it. UserSiteDeserializer fills it from the reply, so
 * the keys below are the ones it reads. Every field is a plain JVM field (@JvmField), since Java
 * code such as FieldComparator reads them directly.
 */
data class UserSite(
    @JvmField @SerializedName("site_id") val siteId: String = "",
    @JvmField @SerializedName("site_name") val siteName: String = "",
    @JvmField @SerializedName("search_engines") val searchEngines: List<SearchEngine> = emptyList(),
    @JvmField @SerializedName("audit_percent_score") val auditPercentScore: Int = 0,
    @JvmField @SerializedName("audit_percent_score_diff") val auditPercentScoreDiff: Int = 0,
    @JvmField @SerializedName("avg") val avg: Int = 0,
    @JvmField @SerializedName("avg_diff") val avgDiff: Int = 0,
    @JvmField @SerializedName("visibility_percent") val visibilityPercent: Int = 0,
    @JvmField @SerializedName("visibility_percent_diff") val visibilityPercentDiff: Int = 0,
    @JvmField @SerializedName("indexed_percent") val indexedPercent: Int = 0,
    @JvmField @SerializedName("total_keywords") val totalKeywords: Int = 0,
    @JvmField @SerializedName("total_keywords_up") val totalKeywordsUp: Int = 0,
    @JvmField @SerializedName("total_keywords_down") val totalKeywordsDown: Int = 0,
    @JvmField @SerializedName("enabled") val enabled: Boolean = true
) : Parcelable {
    /**
     * Reads must follow exactly the order writeToParcel writes. A null string or list comes back
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(SearchEngine.CREATOR) ?: emptyList<SearchEngine>(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        // enabled is stored as a single byte, and any nonzero value reads back as true.
        parcel.readByte() != 0.toByte()
    )

    /**
     * The write order here is the wire format, so keep it in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(siteId)
        parcel.writeString(siteName)
        parcel.writeTypedList(searchEngines)
        parcel.writeInt(auditPercentScore)
        parcel.writeInt(auditPercentScoreDiff)
        parcel.writeInt(avg)
        parcel.writeInt(avgDiff)
        parcel.writeInt(visibilityPercent)
        parcel.writeInt(visibilityPercentDiff)
        parcel.writeInt(indexedPercent)
        parcel.writeInt(totalKeywords)
        parcel.writeInt(totalKeywordsUp)
        parcel.writeInt(totalKeywordsDown)
        parcel.writeByte(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator through the static CREATOR field, so the companion keeps that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<UserSite> {
        override fun createFromParcel(parcel: Parcel): UserSite {
            return UserSite(parcel)
        }

        override fun newArray(size: Int): Array<UserSite?> {
            return arrayOfNulls(size)
        }
    }
}
