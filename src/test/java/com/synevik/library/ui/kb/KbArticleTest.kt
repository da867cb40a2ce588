/*
 * Opens knowledge-base articles by id in HcKbArticleActivity for a signed-in user who has reached
 * the chat screen, and checks what the screen shows against the chat server's articles. article()
 * calls the activity's own start helper from the chat screen, takes the Intent that call started
 * with nextScreen and launches the activity from it, so the screen gets exactly the extras start
 * puts in. A Markdown body is checked through the spans left on its text, with the markup
 * characters gone. An HTML body is checked as plain text without tags. An id the server lacks must
 * end on the error placeholder with the progress indicator hidden.
 */
package com.synevik.library.ui.kb

import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import app.markdown.BulletDrawableSpan
import com.fenbeno.R
import com.synevik.library.ui.screens.main.ChatScreenTest
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Knowledge-base articles of the chat server, in the chat's article screen. */
@RunWith(RobolectricTestRunner::class)
class KbArticleTest : ChatScreenTest() {

    /**
     * Set at the start of the test, before any article() call, since start needs it as its
     * context.
     */
    private lateinit var chatScreen: SyneVikMainActivity

    /** No screen of the chat opens an article: its screen starts as HcKbArticleActivity.start builds it. */
    private fun article(id: Int): HcKbArticleActivity {
        HcKbArticleActivity.start(chatScreen, id)
        return launch(HcKbArticleActivity::class.java, nextScreen())
    }

    private fun HcKbArticleActivity.text(id: Int): CharSequence = findViewById<TextView>(id).text

    /** The texts the spans of this kind cover. */
    private fun <T> Spanned.covered(kind: Class<T>) =
        getSpans(0, length, kind).sortedBy { getSpanStart(it) }.map { subSequence(getSpanStart(it), getSpanEnd(it)).toString().trim() }

    @Test
    fun readsArticlesOfTheServer() {
        // contactUs opens the chat screen from the dashboard that startSignedIn returns once the
        // chat follows the user.
        chatScreen = contactUs(startSignedIn("kim@example.com"))

        // Each article() call launches a new screen; the title is awaited because the body arrives
        // from the server after launch.
        val keywords = article(102)
        await("article shown") { keywords.text(R.id.articleTitle).toString() == "Tracking keyword positions" }
        assertEquals("Add keywords and engines, then read the daily positions.", keywords.text(R.id.articleDescription).toString())
        assertEquals("Written by Tom Berg", keywords.text(R.id.writtenBy).toString())
        assertEquals("2021-05-01 08:00:00", keywords.text(R.id.updatedAt).toString())
        val markdown = keywords.text(R.id.articleContent) as Spanned
        // covered sorts spans by start and trims each covered text, so each list compares the
        // visible words only, in reading order.
        assertEquals(listOf("Adding keywords"), markdown.covered(RelativeSizeSpan::class.java))
        assertEquals(listOf("search engines"), markdown.covered(StrongEmphasisSpan::class.java))
        assertEquals(listOf("weekly"), markdown.covered(StrikethroughSpan::class.java))
        // The two bullet items come out as "Google" then "Bing" because of that sort by span
        // start.
        assertEquals(listOf("Google", "Bing"), markdown.covered(BulletDrawableSpan::class.java))
        // None of the Markdown markers may remain as literal text, showing the renderer consumed
        // them rather than passing the source through.
        assertTrue(listOf("#", "**", "~~", "- ").none { markdown.contains(it) })

        // An article in HTML, by another agent.
        val audit = article(101)
        await("article shown") { audit.text(R.id.articleTitle).toString() == "How a site audit works" }
        assertEquals("Written by Maria Lind", audit.text(R.id.writtenBy).toString())
        val html = audit.text(R.id.articleContent).toString()
        // The text itself is the failure message, so a failing run prints what the screen showed.
        assertTrue(html, html.contains("The audit crawls up to 500 pages") && html.contains("It runs again each week") && !html.contains("<p>"))

        // One the server has not: the screen says it can't be opened.
        val missing = article(999)
        await("error shown") {
            missing.text(R.id.placeholders_text).toString() == missing.getString(R.string.hckb_error_cant_open_article) &&
                missing.findViewById<TextView>(R.id.placeholders_text).isShown
        }
        // Once the error shows, the loading indicator must be hidden too.
        assertFalse(missing.findViewById<View>(R.id.progress_indicator).isShown)
    }
}
