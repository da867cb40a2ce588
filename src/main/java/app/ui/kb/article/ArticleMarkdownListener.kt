/*
 * Link-click listener for article markdown, bound to its article fragment.
 */
package app.ui.kb.article

import app.markdown.MarkdownPlugin

class ArticleMarkdownListener(val fragment: KbArticleFragment) : MarkdownPlugin.LinkClickListener
