/*
 * Loads one knowledge-base article through the chat repository and publishes its progress and
 * content as live data for the article screen. loadArticle records the id and then works in a
 * coroutine. It marks Loading, fetches the article, stores the author id before posting the
 * article, and ends in Loaded or Error.
 */
package app.ui.kb.article

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.chat.repository.ChatRepository
import app.chat.ui.models.knowledge.ArticleData
import app.data.state.kb.ArticleLoadState
import com.synevik.library.core.options.HCOptions
import kotlinx.coroutines.launch
import l.j.a.u.a.chat.CustomerInfo

class ArticleViewModel(
    context: Context,
    repository: ChatRepository
) : BaseViewModel(context, repository) {
    val articleState = MutableLiveData<ArticleLoadState>()
    val article = MutableLiveData<ArticleData>()
    var authorId: Int = -1
    /**
     * Stays -1 until loadArticle runs, and the title click listener reloads using this value.
     */
    var articleId: Int = -1

    /** The chat's options; their theme styles the article. */
    val themeProvider: HCOptions get() = repository.getOptions()

    /** The agent with this id among the application's agents, or null. */
    fun getCustomerById(id: Int): CustomerInfo? = repository.memoryRepository.getAgent(id)

    fun findCustomer(id: Int): CustomerInfo? = getCustomerById(id)

    fun loadArticle(articleId: Int) {
        this.articleId = articleId
        launch {
            articleState.value = ArticleLoadState.Loading
            try {
                val data = repository.getKbArticle(articleId)
                // This is set before the article is posted, so observers of the article can
                // already look up its author.
                authorId = data.authorId
                article.value = data
                articleState.value = ArticleLoadState.Loaded
            } catch (ex: Exception) {
                ex.printStackTrace()
                articleState.value = ArticleLoadState.Error
            }
        }
    }
}
