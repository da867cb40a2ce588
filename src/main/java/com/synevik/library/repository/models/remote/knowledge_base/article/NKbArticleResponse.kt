/*
 * Gson wrapper for one article under data, which defaults to an empty NKbArticle.
 */
package com.synevik.library.repository.models.remote.knowledge_base.article

import com.google.gson.annotations.SerializedName

class NKbArticleResponse {
    @SerializedName("data")
    var data: NKbArticle = NKbArticle()
}
