/*
 * Drives the chat's attach button through a first storage-permission request and the picker's
 * media tab, then checks what the chat server received and what the conversation shows. Two photos
 * are written to device storage a minute apart, and pickPhoto selects by position in the album,
 * which the test expects to be ordered newest first. The first pick passes attach = false because
 * granting the permission already opens the attachment sheet, while the second pick taps attach
 * itself. After both uploads, the last message's file fields and the order of the shown bubbles
 * are checked.
 */
package com.synevik.library.ui.attachments

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenbeno.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Photos of the device, attached from the picker's media tab. */
@RunWith(RobolectricTestRunner::class)
class PhotosTest : PickerTest() {

    @Test
    fun attachesPhotosFromTheMediaTab() {
        val chatId = startConversation("ann@example.com", "Photos of the broken page")
        val now = System.currentTimeMillis()
        // beach.png is 60 000 ms older than hills.jpg, so with the newest first hills.jpg sits at
        // position 0 and beach.png at position 1.
        val beach = deviceFile("Pictures/Trip", "beach.png", byteArrayOf(1, 2, 3, 4, 5), now - 60_000)
        val hills = deviceFile("Pictures/Trip", "hills.jpg", byteArrayOf(6, 7, 8), now)

        // Storage access not given yet: the chat explains and asks for it, then opens the sheet.
        fragment.requireView().findViewById<View>(R.id.buttonAttachments).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(chatScreen.getString(R.string.hc_permissions_content),
            ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE))
        // Robolectric records the request instead of showing a system dialog, so the test grants
        // both storage permissions and hands the result to the activity itself; IntArray(2) gives
        // one PERMISSION_GRANTED per permission in storage.
        val request = shadowOf(chatScreen).lastRequestedPermission
        assertArrayEquals(storage, request.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        chatScreen.onRequestPermissionsResult(request.requestCode, storage, IntArray(2) { PackageManager.PERMISSION_GRANTED })

        // The album lists the newest photo first.
        pickPhoto("Trip", 1, attach = false)
        // The server's whole list of customer files is compared, so a second upload of the same
        // photo would also fail this wait.
        await("beach.png sent") { filesSent(chatId) == listOf("beach.png") }
        pickPhoto("Trip", 0)
        await("hills.jpg sent") { filesSent(chatId) == listOf("beach.png", "hills.jpg") }

        assertArrayEquals(beach.readBytes(), uploaded("beach.png"))
        assertArrayEquals(hills.readBytes(), uploaded("hills.jpg"))
        // The newest server message is the one carrying hills.jpg, and its url must be that of the
        // last upload.
        val sent = chat.messages(chatId).last().file
        assertEquals("image", sent.get("resource_type").asString)
        assertEquals(chat.uploads().last().url, sent.get("url").asString)
        await("both photos shown") {
            listOf("beach.png", "hills.jpg").all { shown(it)?.findViewById<View>(R.id.hc_image_preview)?.visibility == View.VISIBLE }
        }
        // The expected order puts the newest bubble first, with the opening text last.
        assertEquals(listOf("hills.jpg", "beach.png", "Photos of the broken page"), shownBubbles().map { textOf(it) })
    }
}
