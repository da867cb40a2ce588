package app.ui.kb.article

import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity

/**
 * Has the same effect as FinishArticleCallback, but is declared through Function0.
 */
class FinishArticleAction(private val activity: HcKbArticleActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
