package com.synevik.library.ui.attachments

import android.view.View
import com.fenbeno.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.RandomAccessFile

/** Documents of the device, attached from the picker's files tab over a slow network. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest : PickerTest() {

    /** The bubble shows the share of the file sent while the server is still reading it. */
    private fun uploading(name: String) = progress(name)?.let { it > 0f } == true && chat.uploads().none { it.name == name }

    @Test
    fun attachesADocumentCancelsAnotherAndRefusesOneTooLarge() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val chatId = startConversation("bob@example.com", "The documents you asked for")
        val report = deviceFile("Documents", "report.pdf", ByteArray(2_000_000) { (it % 251).toByte() })
        deviceFile("Documents", "notes.docx", ByteArray(2_000_000) { (it % 13).toByte() })
        val scan = deviceFile("Documents", "scan.pdf", ByteArray(0))
        RandomAccessFile(scan, "rw").use { it.setLength(8_097_153) }
        chat.slowUploads(true)

        pickDocument("report.pdf")
        await("report.pdf uploading") { uploading("report.pdf") }
        await("report.pdf sent") { filesSent(chatId) == listOf("report.pdf") }
        assertArrayEquals(report.readBytes(), uploaded("report.pdf"))
        await("report.pdf done") { shown("report.pdf") != null && progress("report.pdf") == null }

        // Cancelled midway: the bubble stops showing progress and no message follows, though the
        // transfer itself runs on to the server.
        pickDocument("notes.docx")
        await("notes.docx uploading") { uploading("notes.docx") }
        shown("notes.docx")!!.findViewById<View>(R.id.hc_action_cancel).performClick()
        assertNull(progress("notes.docx"))
        await("the transfer ended") { chat.uploads().any { it.name == "notes.docx" } }
        chat.slowUploads(false)
        chatScreen.conversation!!.send("That is all")
        await("the last text sent") { chat.messages(chatId).last().text == "That is all" }
        assertEquals(listOf("report.pdf"), filesSent(chatId))
        assertNull(progress("notes.docx"))

        // One byte over the limit: the code's message, and nothing uploaded.
        pickDocument("scan.pdf")
        await("too large") { toastShown(R.string.hc_error_file_size) }
        assertNull(shown("scan.pdf"))
        assertFalse(chat.uploads().any { it.name == "scan.pdf" })
    }

    @Test
    fun startsAConversationWithADocumentThenSendsAnotherOfTheSameName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        chatScreen = contactUs(startSignedIn("cal@example.com"))
        await("chat screen") { chatScreen.conversation != null }
        val first = deviceFile("Documents", "invoice.pdf", byteArrayOf(1, 2, 3), System.currentTimeMillis() - 60_000)
        pickDocument("invoice.pdf")
        await("conversation started") { fragment.chatViewModel.chatId > 0 }
        val chatId = fragment.chatViewModel.chatId
        await("invoice.pdf sent") { filesSent(chatId) == listOf("invoice.pdf") }
        assertArrayEquals(first.readBytes(), uploaded("invoice.pdf"))

        // Another file of that name, the newest, so listed first: its own bytes are sent.
        val second = deviceFile("Download", "invoice.pdf", byteArrayOf(4, 5, 6, 7))
        pickDocument("invoice.pdf")
        await("the second invoice.pdf sent") { filesSent(chatId).size == 2 }
        val upload = chat.uploads().single { it.bytes.contentEquals(second.readBytes()) }
        assertEquals(upload.url, chat.messages(chatId).last().file.get("url").asString)
    }
}
