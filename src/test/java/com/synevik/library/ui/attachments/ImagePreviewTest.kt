/*
 * Checks that images an agent sends open full screen and can be saved. Two files arrive from the
 * agent. The first is opened by tapping its card and then shared, which downloads it and opens a
 * viewer. The second is opened from the long-press menu. The test waits until both previews are
 * visible before acting on either.
 */
package com.synevik.library.ui.attachments

import android.view.View
import android.widget.TextView
import com.fenbeno.R
import com.synevik.library.ui.models.preview.ImageModel
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** An agent's images, full screen (HCImagePreviewerActivity), and one saved to the device. */
@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest : ConversationTest() {

    @Test
    fun opensAnImageFullScreenAndSavesIt() {
        val chatId = startConversation("cy@example.com", "Can you show me where?")
        val chart = byteArrayOf(11, 12, 13, 14)
        // agentFile posts a file from the agent into this conversation, and the bubble then shows
        // it as an image preview.
        chat.agentFile(chatId, "chart.png", "image/png", chart)
        chat.agentFile(chatId, "map.png", "image/png", byteArrayOf(21, 22))
        await("both images shown") {
            listOf("chart.png", "map.png").all { shown(it)?.findViewById<View>(R.id.hc_image_preview)?.visibility == View.VISIBLE }
        }

        card("chart.png").performClick()
        val preview = launch(HCImagePreviewerActivity::class.java, nextScreen())
        assertEquals("Maria Lind", preview.findViewById<TextView>(R.id.sender_name).text.toString())
        // Sharing first downloads the image into Downloads and only then opens it with
        // ACTION_VIEW.
        preview.findViewById<View>(R.id.action_share).performClick()
        assertDownloadedAndOpened("chart.png", chart, "image/png")

        // The other one from its menu.
        card("map.png").performLongClick()
        // A long press opens an actions sheet, and its "open" row starts the previewer for that
        // image.
        row(ShadowDialog.getLatestDialog(), R.string.hc_action_open).performClick()
        val second = nextScreen()
        assertEquals(HCImagePreviewerActivity::class.java.name, second.component!!.className)
        // The preview is given the URL of the last file uploaded, which is the second image.
        assertEquals(chat.uploads().last().url, second.getParcelableExtra<ImageModel>("model")!!.url)
    }
}
