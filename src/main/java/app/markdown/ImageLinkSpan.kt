/*
 * Makes a rendered markdown image tappable: a click opens the image previewer activity for the
 * image url, labelled with the author's customer name when one is found.
 */
package app.markdown

import android.text.style.ClickableSpan
import android.view.View

import l.j.a.u.a.chat.CustomerInfo
import com.synevik.library.ui.models.preview.ImageModel
import app.ui.kb.article.ArticleMarkdownListener
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity

class ImageLinkSpan(private val owner: MarkdownPlugin, private val url: String) : ClickableSpan() {
  /**
   * The plugin's listener must be an ArticleMarkdownListener, or this cast throws.
   */
  override fun onClick(p0: View) {
    (owner.listener as ArticleMarkdownListener)
        .fragment.run {
          // A detached fragment has no context, so the click does nothing.
          val ctx = context ?: return
          val customer: CustomerInfo? = viewModel.findCustomer(viewModel.authorId)
          HCImagePreviewerActivity.start(ctx,
              ImageModel.Builder().withName(customer?.name).withChatImage(true).withUrl(url).build())
        }
  }
}
