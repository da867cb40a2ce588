/*
 * Fetches one knowledge base article by its id.
 */
package repository.remote.api

import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticleResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface ArticleApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL.
     */
    @GET(value = "/api/article/{articleId}")
    suspend fun getArticle(
        @Path("articleId") articleId: Int
    ): NKbArticleResponse
}
