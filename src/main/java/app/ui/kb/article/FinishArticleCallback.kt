package app.ui.kb.article

import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity

/**
 * Closes the article screen when invoked. It takes no arguments and returns no result.
 */
class FinishArticleCallback(private val activity: HcKbArticleActivity) : () -> Unit {
    override fun invoke() { activity.finish() }
}
