/*
 * A parcelable file-type filter with a label, extensions, an icon and a priority. Equality and
 * hashing use only the label, so two filters with the same label but different extensions count as
 * the same. Priority is not parceled and reads back as 0.
 */
package l.j.a.u.a.media

import android.os.Parcel
import android.os.Parcelable

class FileFilter() : Parcelable {

    internal var label: String? = null
    internal var extensions: Array<String>? = null
    internal var icon: Int = 0
    internal var priority: Int = 0

    internal constructor(label: String?, extensions: Array<String>, priority: Int) : this() {
        this.label = label
        this.extensions = extensions
        this.priority = priority
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val c = other as FileFilter

        return label == c.label
    }

    override fun hashCode(): Int {
        var result = 0
        // The hash starts from 0, so the result is just the label's hash, or 0 for a null label.
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeInt(icon)
        parcel.writeStringArray(extensions)
    }

    private class FileFilterCreator : Parcelable.Creator<FileFilter> {
        override fun createFromParcel(parcel: Parcel): FileFilter {
            // Reads in the same order that writeToParcel writes (label, icon, then extensions);
            // changing one side alone would misalign every later field.
            val f = FileFilter()
            f.label = parcel.readString()
            f.icon = parcel.readInt()
            f.extensions = parcel.createStringArray()
            return f
        }

        override fun newArray(size: Int): Array<FileFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileFilter> = FileFilterCreator()
    }
}
