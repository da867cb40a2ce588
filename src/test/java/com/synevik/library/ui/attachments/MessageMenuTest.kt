package com.synevik.library.ui.attachments

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenbeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A message's file downloaded and opened, and a message's text copied, from their menus. */
@RunWith(RobolectricTestRunner::class)
class MessageMenuTest : ConversationTest() {

    @Test
    fun downloadsAndOpensAFileAndCopiesAText() {
        val chatId = startConversation("dee@example.com", "Please send the invoice")
        chat.agentReply(chatId, "Here it is: invoice 2041")
        val invoice = "%PDF-1.4 invoice 2041".toByteArray()
        chat.agentFile(chatId, "invoice.pdf", "application/pdf", invoice)
        await("file shown") { shown("invoice.pdf") != null && shown("Here it is: invoice 2041") != null }

        // Open, from the file's menu: downloaded, then handed to an app that views PDFs.
        card("invoice.pdf").performLongClick()
        row(ShadowDialog.getLatestDialog(), R.string.hc_action_open).performClick()
        val file = assertDownloadedAndOpened("invoice.pdf", invoice, "application/pdf")

        // A tap asks first; the file is downloaded, not opened.
        card("invoice.pdf").performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("invoice.pdf", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf(file), completeDownloads())
        idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // Copy the agent's text from its menu.
        card("Here it is: invoice 2041").performLongClick()
        row(ShadowDialog.getLatestDialog(), R.string.hc_action_copy).performClick()
        val clipboard = chatScreen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Here it is: invoice 2041", clipboard.primaryClip!!.getItemAt(0).text.toString())
        await("copied") { toastShown(R.string.hc_copied) }
    }
}
