/*
 * Shows one knowledge-base article: it reads the article id from its arguments, asks the view
 * model to load it, and reacts to two live data streams. The load state switches between the
 * placeholder, the scrolling content and an error message. The article stream fills in the title,
 * description, author row and markdown body. Colors from the chat options' theme style the text
 * and the placeholder.
 */
package app.ui.kb.article

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.emoji.widget.EmojiAppCompatTextView
import app.R
import com.synevik.library.ui.base.BaseFragment
import app.data.state.kb.ArticleLoadState
import app.format.markdown.CoilImagePlugin
import app.format.markdown.CoilStore
import app.markdown.MarkdownPlugin
import coil.Coil
import com.goodayapps.widget.AvatarView
import com.synevik.library.utils.views.placeholder.PlaceholderView
import common.extensions.avatarRequest
import common.extensions.fadeIn
import common.extensions.hide
import common.extensions.hideAnimated
import common.extensions.initialsPlaceholder
import common.extensions.loadAvatar
import common.extensions.opaqueColor
import common.extensions.resolveColor
import common.extensions.show
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.html.HtmlPlugin
import org.koin.androidx.viewmodel.ext.android.viewModel

class KbArticleFragment : BaseFragment(R.layout.fragment_hckb_article) {

    /**
     * Resolved through Koin's viewModel delegate and scoped to this fragment.
     */
    val viewModel: ArticleViewModel by viewModel()

    override fun setupListeners() {
        requireView().findViewById<EmojiAppCompatTextView>(R.id.articleTitle)
            .setOnClickListener(ArticleTitleClickListener(this))
    }

    override fun applyTheme() {
        val context = requireContext()
        val theme = viewModel.themeProvider.theme

        val textColor = context.resolveColor(theme.messageArea.backgroundColor).opaqueColor()
        // An alpha of 130 out of 255 gives about 51 percent opacity, used for the description and
        // the update time.
        val textColor70 = ColorUtils.setAlphaComponent(textColor, 130)

        requireView().findViewById<EmojiAppCompatTextView>(R.id.articleTitle)
            .setTextColor(textColor)
        requireView().findViewById<AppCompatTextView>(R.id.writtenBy)
            .setTextColor(textColor)
        requireView().findViewById<EmojiAppCompatTextView>(R.id.articleContent)
            .setTextColor(textColor)
        requireView().findViewById<EmojiAppCompatTextView>(R.id.articleDescription)
            .setTextColor(textColor70)
        requireView().findViewById<AppCompatTextView>(R.id.updatedAt)
            .setTextColor(textColor70)

        // The placeholder's progress uses the chat area's progress color, while its placeholder
        // color follows the article text color.
        val color = context.resolveColor(theme.chatArea.progressViewsColor)
        requireView().findViewById<PlaceholderView>(R.id.placeholder).apply {
            this.progressColor = color
            this.placeholderColor = textColor
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EmojiAppCompatTextView>(R.id.articleTitle)
            .setOnClickListener(ArticleTitleClickListener(this))

        // Loading hides the content and shows the placeholder, and Loaded reverses that. Error
        // puts a message in the placeholder but leaves the content container as Loading left it.
        viewModel.articleState.observe(viewLifecycleOwner) { articleState ->
            if (articleState == ArticleLoadState.Loading) {
                requireView().findViewById<PlaceholderView>(R.id.placeholder)
                    .showPlaceholder(true)
                requireView().findViewById<NestedScrollView>(R.id.content_container)
                    .hideAnimated()
            } else if (articleState == ArticleLoadState.Loaded) {
                requireView().findViewById<PlaceholderView>(R.id.placeholder)
                    .showPlaceholder(false)
                requireView().findViewById<NestedScrollView>(R.id.content_container)
                    .fadeIn()
            } else if (articleState == ArticleLoadState.Error) {
                requireView().findViewById<PlaceholderView>(R.id.placeholder).showMessageWithoutAnimation(
                    R.string.hckb_error_cant_open_article
                )
            }
        }

        // The view model posts the article just before the Loaded state, so these fields are
        // filled while the content is still hidden and then faded in.
        viewModel.article.observe(viewLifecycleOwner) { article ->
            val articleTitle = requireView().findViewById<TextView>(R.id.articleTitle)
            articleTitle.text = article.title
            val articleDescription = requireView().findViewById<TextView>(R.id.articleDescription)
            articleDescription.text = article.description

            // The view model stored authorId before posting this article, so the two match. An id
            // with no matching agent hides the whole author row, including the update time.
            val author = viewModel.getCustomerById(viewModel.authorId)
            if (author == null) {
                requireView().findViewById<LinearLayout>(R.id.authorInfoContainer).hide()
            } else {
                requireView().findViewById<LinearLayout>(R.id.authorInfoContainer).show()
                val writtenBy = resources.getString(R.string.hckb_written_by, author.name)
                requireView().findViewById<AppCompatTextView>(R.id.writtenBy).text = writtenBy
                requireView().findViewById<AppCompatTextView>(R.id.updatedAt).text = article.updatedAt

                // 0 means the author has no own color, so fall back to the theme's placeholder color
                var customerColor = author.color
                if (customerColor == 0) {
                    val themeDat = viewModel.themeProvider.theme.chatArea.avatarTheme?.avatarPlaceholderBackgroundColor
                    // If the theme has no placeholder color or the fragment has no context, the
                    // avatar falls back to the fixed argb color below.
                    customerColor = themeDat?.toInt()?.let { context?.resolveColor(it) }
                        ?: Color.argb(255, 65, 132, 243)
                }

                requireView().findViewById<AvatarView>(R.id.authorAvatar)
                    .loadAvatar(
                        avatarRequest(0, author.avatarUrl),
                        author.name.initialsPlaceholder(),
                        customerColor
                    )
            }

            val markdown = article.content
            val context = requireContext()
            val imageLoader = Coil.imageLoader(context)
            // A new Markwon instance is built for every posted article, with Coil image loading,
            // strikethrough, HTML tags and link clicks passed to ArticleMarkdownListener.
            val markwon = Markwon.builder(context)
                .usePlugin(CoilImagePlugin(CoilStore(context), imageLoader))
                .usePlugin(StrikethroughPlugin())
                .usePlugin(HtmlPlugin.create())
                .usePlugin(MarkdownPlugin(context, ArticleMarkdownListener(this)))
                .build()
            // Null content renders as an empty body.
            markwon.setMarkdown(requireView().findViewById<EmojiAppCompatTextView>(R.id.articleContent), markdown.orEmpty())
        }

        // getInt on an existing bundle returns 0 for a missing key, so null here only means the
        // fragment has no arguments at all; then the error shows and nothing is loaded.
        val articleId = arguments?.getInt("articleId")
        if (articleId == null) {
            requireView().findViewById<PlaceholderView>(R.id.placeholder).showMessageWithoutAnimation(
                R.string.hckb_error_cant_open_article
            )
        } else {
            viewModel.loadArticle(articleId)
        }
    }
}
