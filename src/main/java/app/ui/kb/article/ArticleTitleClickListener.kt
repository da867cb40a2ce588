/*
 * Tapping the article title reloads the article the view model last requested.
 */
package app.ui.kb.article

import android.view.View

class ArticleTitleClickListener(private val fragment: KbArticleFragment) : View.OnClickListener {
    override fun onClick(vi: View) {
        val vm = fragment.viewModel
        vm.loadArticle(vm.articleId)
    }
}
