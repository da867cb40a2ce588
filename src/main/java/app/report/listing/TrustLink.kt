/*
 * Describes one link with its comment, domain, id, mark flag, title and url, mapped by Gson from
 * the SerializedName keys. It is parcelled field by field in a fixed order. Its identity rests
 * only on linkId, so collections treat links with the same id as one item even when their other
 * fields differ.
 */
package app.report.listing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

public class TrustLink(
    @SerializedName("comment"   ) var comment   : String,
    @SerializedName("domain"    ) val domain    : String,
    @SerializedName("id"        ) val linkId    : String,
    @SerializedName("is_marked" ) var isMarked  : Int     ,
    @SerializedName("title"     ) val title     : String,
    @SerializedName("url"       ) val url       : String
):Parcelable {
    /**
     * Every field starts as an empty string, and isMarked starts at 0.
     */
    constructor():this("","","",0,"","")

    public class TrustLinkCreator : Parcelable.Creator<TrustLink> {
        // Reads three strings, then an int, then two strings, mirroring writeToParcel. A null
        // string becomes "".
        override fun createFromParcel(p0: Parcel): TrustLink {
            return TrustLink(
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readInt(),
                p0.readString() ?: "",
                p0.readString() ?: ""
            )
        }
        override fun newArray(p0: Int): Array<TrustLink?> { return arrayOfNulls(p0) }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(comment)
        p0.writeString(domain)
        p0.writeString(linkId)
        // The mark travels as a plain int rather than a boolean byte.
        p0.writeInt(isMarked)
        p0.writeString(title)
        p0.writeString(url)
    }

    // Two links are equal when their ids match
    override fun equals(other: Any?): Boolean {
        // The type check rejects null and other types. comment, isMarked, title and the rest are
        // ignored, so a link with id "a" equals any other link with id "a".
        return   other is TrustLink && other.linkId == linkId
    }

    override fun hashCode(): Int {
        // Uses only linkId so that equal links hash alike. For example, two links both with id "a"
        // but different titles collapse to one entry in a HashSet.
        return linkId.hashCode()
    }

    override fun toString(): String {
        return "TrustLink(" +
                "comment=$comment, " +
                "domain=$domain, " +
                "id=$linkId, " +
                "isMarked=$isMarked, " +
                "title=$title, " +
                "url=$url)"
    }

    companion object {
        @JvmField
        val CREATOR = TrustLinkCreator()
    }
}
