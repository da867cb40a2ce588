/*
 * Describes one link with its content text, id and url, taken from the JSON keys cnt, id and url.
 * It adds a mutable count and active flag. Because those two are declared in the body, the data
 * class's equals, hashCode and copy ignore them. They still travel through the parcel.
 */
package app.audit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Url(
    @SerializedName("cnt") val content: String = "",
    @SerializedName("id") val linkId: String = "",
    @SerializedName("url") val link: String = "",
) : Parcelable {
    var count: Int = 0
    var active: Boolean = false

    class UrlCreator : Parcelable.Creator<Url> {
        override fun createFromParcel(p0: Parcel) : Url {
            return Url(p0.readString() ?: "",
                p0.readString() ?: "",
                p0.readString() ?: ""
            ).apply {
                // Reads count and active after the three strings, matching the order in
                // writeToParcel.
                count = p0.readInt()
                // active is stored as a byte, so any nonzero byte reads back as true.
                active = p0.readByte() != 0.toByte()
            }
        }

        override fun newArray(p0: Int): Array<Url?> = arrayOfNulls(p0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(content)
        p0.writeString(linkId)
        p0.writeString(link)
        p0.writeInt(count)
        p0.writeByte(if (active) 1 else 0)
    }

    /**
     * Lists only the constructor fields and leaves out count and active.
     */
    override fun toString(): String {
        return "Url(cnt=$content, id=$linkId, url=$link)"
    }

    companion object {
        @JvmField
        val CREATOR = UrlCreator()
    }
}
