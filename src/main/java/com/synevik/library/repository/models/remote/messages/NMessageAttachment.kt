package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * Files attached to a message besides its own file.
 */
class NMessageAttachment {
    @SerializedName("files")
    var files: List<NFile> = emptyList()
}
