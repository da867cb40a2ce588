/*
 * Keeps an Android Context as a markdown factory Source.
 */
package app.markdown

import android.content.Context

class ContextFactory constructor(private val context: Context) : MarkdownFactory.Source
