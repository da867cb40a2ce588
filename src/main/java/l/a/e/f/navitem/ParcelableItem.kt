/*
 * Parcelable holder of an id, a name, an enabled flag and four mutable extras, written and read
 * back one field at a time in a fixed order.
 */
package l.a.e.f.navitem

import android.os.Parcel
import android.os.Parcelable

class ParcelableItem(var id: Int, var name: String?, var enabled: Boolean) : Parcelable {

    var label: String? = null
    var tag: String? = null
    var count: Int = 0
    @JvmField var ratio: Float = 0f

    /**
     * Write order must match createFromParcel exactly: id, name, enabled, label, tag, count,
     * ratio. A new field must go at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // enabled is stored as byte 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte((if (enabled) 1 else 0).toByte())
        parcel.writeString(label)
        parcel.writeString(tag)
        parcel.writeInt(count)
        parcel.writeFloat(ratio)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android reads when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ParcelableItem> {
        override fun createFromParcel(parcel: Parcel): ParcelableItem {
            // The three constructor values are read first, in argument order, before apply reads
            // the remaining fields.
            return ParcelableItem(parcel.readInt(), parcel.readString(),
                parcel.readByte() != 0.toByte()).apply {
                label = parcel.readString()
                tag = parcel.readString()
                count = parcel.readInt()
                ratio = parcel.readFloat()

            }
        }

        override fun newArray(size: Int): Array<ParcelableItem?> {
            return arrayOfNulls(size)
        }
    }
}
