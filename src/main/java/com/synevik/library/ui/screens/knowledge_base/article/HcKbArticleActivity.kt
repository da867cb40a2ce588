/*
 * Builds its whole view in code: a vertical LinearLayout with an HCToolbarView on top and a
 * FrameLayout container filling the rest. On first creation it adds KbArticleFragment to that
 * container. BaseChatActivity is given 0 as its layout, and the content is set here with
 * setContentView. The toolbar theme is read once from the ChatRepository options through Koin. The
 * home and close buttons get FinishArticleCallback and FinishArticleAction, each built with this
 * activity. start is the way in, and every finish plays the slide-out to the right.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.chat.repository.ChatRepository
import app.ui.kb.article.FinishArticleAction
import app.ui.kb.article.FinishArticleCallback
import app.ui.kb.article.KbArticleFragment
import com.synevik.library.R
import com.synevik.library.ui.chat.base.BaseChatActivity
import com.synevik.library.utils.views.toolbar.HCToolbarView

/**
 * One knowledge-base article (KbArticleFragment for the "articleId" extra) under the chat's
 * toolbar, whose back and close buttons leave the screen.
 */
class HcKbArticleActivity : BaseChatActivity(0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = HCToolbarView(this, null)
        // The container needs an id because the fragment transaction places the fragment by that
        // id.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 lets the container take all the height below the toolbar.
            addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        toolbar.setTheme(getKoin().get<ChatRepository>().getOptions().theme)
        // With no title extra, the title is empty.
        toolbar.setTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        toolbar.setHomeButtonVisible(true)
        toolbar.setHomeButtonListener(FinishArticleCallback(this))
        toolbar.setCloseButtonListener(FinishArticleAction(this))

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the fragment it already had.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, KbArticleFragment().apply {
                    // The fragment's "articleId" argument uses the same key as the extra. A
                    // missing extra gives 0.
                    arguments = bundleOf("articleId" to intent.getIntExtra(EXTRA_ARTICLE_ID, 0))
                })
                .commit()
        }
    }

    override fun finish() {
        super.finish()
        // This runs on every finish, including the toolbar's back and close, so the screen always
        // leaves to the right.
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_exit_to_right)
    }

    companion object {
        private const val EXTRA_ARTICLE_ID = "articleId"
        private const val EXTRA_TITLE = "title"

        /**
         * title is optional; null is shown as an empty toolbar title.
         */
        fun start(context: Context, articleId: Int, title: String? = null) {
            context.startActivity(
                Intent(context, HcKbArticleActivity::class.java)
                    .putExtra(EXTRA_ARTICLE_ID, articleId)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
