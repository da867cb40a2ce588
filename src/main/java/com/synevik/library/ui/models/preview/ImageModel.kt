package com.synevik.library.ui.models.preview

import android.os.Parcel
import android.os.Parcelable

/**
 * What the image previewer shows: the image at url, sent by senderName (shown when
 * showSenderName) at timeMillis.
 */
class ImageModel(
    val url: String?,
    val senderName: String?,
    val showSenderName: Boolean,
    val timeMillis: Long
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(senderName)
        parcel.writeInt(if (showSenderName) 1 else 0)
        parcel.writeLong(timeMillis)
    }

    override fun describeContents() = 0

    /**
     * title, date and isVisible become the sender name, time and showSenderName; url is the first
     * non-blank one of url and the urls added, in that order.
     */
    class Builder {
        var title: String? = null
        var date: Long = 0L
        var isVisible: Boolean = false
        var url: String? = null

        fun addUrl(url: String?) = apply {
            if (this.url.isNullOrBlank()) this.url = url
        }

        fun withName(name: String?) = apply { title = name }

        /** An image of a chat shows who sent it. */
        fun withChatImage(chatImage: Boolean) = apply { isVisible = chatImage }

        fun withUrl(url: String?) = apply { this.url = url }

        fun build() = ImageModel(url?.takeIf { it.isNotBlank() }, title, isVisible, date)
    }

    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel) = ImageModel(parcel)

        override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
    }
}
