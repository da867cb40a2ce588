/*
 * Base parcelable media entry holding an id, a display name and a path, written and read in that
 * order. Subclasses call the Parcel constructor first and then append their own fields, so the
 * base order must stay fixed.
 */
package l.j.a.u.a.media

import android.os.Parcel
import android.os.Parcelable

open class MediaItem : Parcelable {
    var id: Int = 0
    internal var displayName: String? = null
    internal var path: String? = null

    constructor()

    constructor(id: Int, displayName: String?, path: String?) {
        this.id = id
        this.displayName = displayName
        this.path = path
    }

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        displayName = parcel.readString()
        path = parcel.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem) return false

        val path1 = path
        val path2 = other.path
        // Paths are compared only when both are known; if either is null, matching ids are enough.
        // Hashing by id alone stays consistent with both cases.
        if (path1 != null && path2 != null) {
            return id == other.id && path1 == path2
        }

        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(displayName)
        parcel.writeString(path)
    }

    private class MediaItemCreator : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            return MediaItem(parcel)
        }

        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = MediaItemCreator()
    }
}
