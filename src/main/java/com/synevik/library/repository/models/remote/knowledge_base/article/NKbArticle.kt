/*
 * Gson model of a knowledge-base article with its content, page metadata and rating counts; a
 * missing number becomes 0, a missing text null and a missing seoVisible false.
 */
package com.synevik.library.repository.models.remote.knowledge_base.article

import com.google.gson.annotations.SerializedName

/**
 * A knowledge-base article as GET /api/article/{id} gives it.
 */
class NKbArticle {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("slug")
    var slug: String? = null
    @SerializedName("position")
    var position: Int = 0
    @SerializedName("viewers")
    var viewers: Int = 0
    /**
     * section and category are plain numbers here, not nested objects; each is null when absent.
     */
    @SerializedName("section")
    var section: Int? = null
    @SerializedName("category")
    var category: Int? = null
    @SerializedName("preview")
    var preview: String? = null
    @SerializedName("author")
    var author: Int? = null
    @SerializedName("content")
    var content: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("metaDescription")
    var metaDescription: String? = null
    @SerializedName("metaKeywords")
    var metaKeywords: String? = null
    @SerializedName("ogDescription")
    var ogDescription: String? = null
    @SerializedName("ogImage")
    var ogImage: String? = null
    @SerializedName("ogTitle")
    var ogTitle: String? = null
    @SerializedName("pageTitle")
    var pageTitle: String? = null
    @SerializedName("previewKey")
    var previewKey: String? = null
    @SerializedName("seoVisible")
    var seoVisible: Boolean = false
    @SerializedName("status")
    var status: Int = 0
    /**
     * The dates stay as the raw strings the server sends and are not parsed into TimeData.
     */
    @SerializedName("createdAt")
    var createdAt: String? = null
    @SerializedName("updatedAt")
    var updatedAt: String? = null
    /**
     * Counts of poor, average and great ratings; null when the server sends no such object.
     */
    @SerializedName("ratingsCount")
    var ratingsCount: NKbRatings? = null

    /**
     * Each count defaults to 0, so a partly filled object still adds up: poor 2 with great 5 and
     * no average gives 7 ratings.
     */
    class NKbRatings {
        @SerializedName("poor")
        var poor: Int = 0
        @SerializedName("average")
        var average: Int = 0
        @SerializedName("great")
        var great: Int = 0
    }
}
