/*
 * A single picked file: the MediaItem fields plus an optional FileFilter and MIME type, parceled
 * after the base fields. Equality and hashing rest on the id alone, which narrows MediaItem's rule
 * that also compares paths when both are known.
 */
package l.j.a.u.a.media

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class MediaFile : MediaItem {

    internal var filter: FileFilter? = null
    internal var mimeType: String? = null

    constructor() : super(0, null, null)

    /**
     * Implicitly calls the base no-argument constructor and then sets the fields, with the same
     * result as the three-argument base constructor.
     */
    constructor(id: Int, displayName: String?, path: String?) {
        this.id = id
        this.displayName = displayName
        this.path = path
    }

    /**
     * Superclass fields come first, then filter and mimeType, matching writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // Must read the filter before mimeType, matching the write order; readParcelable yields
        // null when a null filter was written.
        filter = parcel.readParcelable(FileFilter::class.java.classLoader)
        mimeType = parcel.readString()
    }

    /**
     * Returns the last path segment, so "/sdcard/a/b.jpg" gives "b.jpg"; it returns null when
     * there is no path.
     */
    fun getFileName() = path?.let { File(it).name }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFile) return false

        return id == other.id
    }

    override fun hashCode() = id

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(filter, flags)
        parcel.writeString(mimeType)
    }

    private class MediaFileCreator : Parcelable.Creator<MediaFile> {
        override fun createFromParcel(parcel: Parcel): MediaFile {
            return MediaFile(parcel)
        }

        override fun newArray(size: Int): Array<MediaFile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaFile> = MediaFileCreator()
    }
}
