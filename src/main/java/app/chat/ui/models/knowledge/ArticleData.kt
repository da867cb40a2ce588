package app.chat.ui.models.knowledge

/**
 * A knowledge-base article as the article screen shows it.
 */
class ArticleData(
    val id: Int,
    val title: String?,
    val slug: String?,
    val position: Int,
    val viewers: Int,
    val section: Int,
    val category: Int?,
    val preview: String?,
    val author: Int?,
    val content: String?,
    val createdAt: String?,
    val description: String?,
    val metaDescription: String?,
    val metaKeywords: String,
    val ogDescription: String?,
    val ogImage: String,
    val ogTitle: String?,
    val pageTitle: String?,
    val previewKey: String,
    val seoVisible: Boolean,
    val status: Int,
    val updatedAt: String?,
    val ratings: KbRatingsModel?
) {

    /**
     * The author's agent id, -1 when the article names none.
     */
    val authorId: Int
        get() = author ?: -1
}
