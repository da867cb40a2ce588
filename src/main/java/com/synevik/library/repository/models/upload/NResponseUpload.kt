/*
 * Holds an upload response as Gson fills it from JSON. Each property is bound to a snake_case key
 * through @SerializedName and stays null when that key is missing, so every read must handle null.
 */
package com.synevik.library.repository.models.upload

import com.google.gson.annotations.SerializedName

class NResponseUpload {
    @SerializedName("secure_url")
    var secureUrl: String? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("public_id")
    var publicId: String? = null
    @SerializedName("version")
    var version: Int? = null
    @SerializedName("signature")
    var signature: String? = null
    @SerializedName("width")
    var width: Int? = null
    @SerializedName("height")
    var height: Int? = null
    @SerializedName("format")
    var format: String? = null
    @SerializedName("resource_type")
    var resourceType: String? = null
    @SerializedName("created_at")
    var createdAt: String? = null
    /**
     * With Any as the element type, Gson fills the list with its default types for each JSON
     * value, such as String, Double or maps.
     */
    @SerializedName("tags")
    var tags: List<Any>? = null
    @SerializedName("bytes")
    var bytes: Long? = null
    @SerializedName("etag")
    var etag: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("original_filename")
    var originalFilename: String? = null
}
