package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * A file sent with a message; cdn_name is its name on the upload server.
 */
class NFile {
    @SerializedName("cdn_name")
    var cdnName: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("extension")
    var extension: String? = null
    @SerializedName("original_filename")
    var originalFilename: String? = null
    @SerializedName("size")
    var size: Long? = null
    @SerializedName("resource_type")
    var resourceType: String? = null
}
