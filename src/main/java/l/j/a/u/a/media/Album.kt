/*
 * An album that collects MediaFolder entries and carries a cover, a date and a bucket id on top of
 * the MediaItem fields. A reserved bucket id is read back as null through getBucketId, and that
 * mapped value drives equality, hashing and parceling. Parceling appends the date and bucket id
 * after the base fields. The photos list and the cover are not written, so an unparceled album
 * starts with neither.
 */
package l.j.a.u.a.media

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

internal class Album : MediaItem {

    var coverUrl: String? = null
    internal val photos: MutableList<MediaFolder> = ArrayList()
    var dateAdded: Long = 0
    private var bucketId: String? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        dateAdded = parcel.readLong()
        bucketId = parcel.readString()
    }

    fun addPhoto(id: Int, displayName: String?, path: String?, itemCount: Int) {
        photos.add(MediaFolder(id, displayName, path, itemCount))
    }

    // the "all photos" bucket has no real bucket id
    fun getBucketId() = if (bucketId == "ALL_PHOTOS_BUCKET_ID") null else bucketId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Album) return false

        val thisBucketId = getBucketId()
        val otherBucketId = other.getBucketId()

        // An album without a usable bucket id is never equal to another instance, even one with
        // the same name. Otherwise both the bucket id and the display name must match.
        return !(thisBucketId.isNullOrBlank() || otherBucketId.isNullOrBlank())
                && TextUtils.equals(getBucketId(), other.getBucketId())
                && displayName == other.displayName
    }

    override fun hashCode(): Int {
        val hashcode: Int
        // Without a bucket id the hash is the name's hash, or 0. With one, it is 31 * bucket hash
        // + name hash. Equal albums always have a bucket id, so they always take the second branch
        // and hash alike.
        if (TextUtils.isEmpty(getBucketId())) {
            hashcode = if (!TextUtils.isEmpty(displayName)) {
                displayName.hashCode()
            } else {
                0
            }
        } else {
            hashcode = getBucketId().hashCode()
            return if (!TextUtils.isEmpty(displayName)) {
                31 * hashcode + (displayName.hashCode())
            } else {
                hashcode
            }
        }
        return hashcode
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(dateAdded)
        // Writes the mapped value, so the reserved id is stored as null and reads back as null.
        parcel.writeString(getBucketId())
    }

    private class AlbumCreator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            return Album(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = AlbumCreator()
    }
}
