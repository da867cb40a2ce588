package com.synevik.library.ui.attachments

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.viewmodel.ChatFragment
import com.fenbeno.R
import com.synevik.library.ui.screens.main.ChatScreenTest
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** A conversation the user starts from the drawer's "Contact us", and what its bubbles offer. */
abstract class ConversationTest : ChatScreenTest() {

    protected lateinit var chatScreen: SyneVikMainActivity

    protected val fragment: ChatFragment
        get() = chatScreen.supportFragmentManager.findFragmentByTag("HcChatFragment") as ChatFragment

    /** Contact us, then the first message typed and sent starts a conversation; its id on the server. */
    protected fun startConversation(email: String, text: String): Int {
        chatScreen = contactUs(startSignedIn(email))
        await("chat screen") { chatScreen.conversation != null }
        chatScreen.conversation!!.send(text)
        await("conversation started") { fragment.chatViewModel.chatId > 0 }
        return fragment.chatViewModel.chatId
    }

    /** The bubbles the list shows once laid out, the newest first. */
    protected fun shownBubbles(): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.messages_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** What a bubble shows: its text, or its file's name. */
    protected fun textOf(bubble: View): String? =
        (bubble.findViewById<TextView>(R.id.hc_text_message) ?: bubble.findViewById(R.id.hc_text_file_name))?.text?.toString()

    protected fun shown(text: String): View? = shownBubbles().firstOrNull { textOf(it) == text }

    protected fun card(text: String): View = shown(text)!!.findViewById(R.id.hc_card_group_chat_message)

    /** The row of a dialog (an actions sheet) that shows this string. */
    protected fun row(dialog: Dialog, label: Int): View {
        val text = dialog.context.getString(label)
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(dialog.window!!.decorView)!!
    }

    protected fun toastShown(text: Int) = ShadowToast.getTextOfLatestToast() == chatScreen.getString(text)

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A dialog's button, tapped: its listener runs from the main looper. */
    protected fun tap(button: View) {
        button.performClick()
        idle()
    }

    /** The screen a screen started for its result answers it with. */
    protected fun answer(caller: Activity, request: Intent, callee: Activity) {
        val result = shadowOf(callee)
        shadowOf(caller).receiveResult(request, result.resultCode, result.resultIntent)
    }

    private var downloadsDone = 0

    /**
     * What the system's download service does (Robolectric's DownloadManager only records the
     * requests): fetches each new request into its destination and reports it complete.
     */
    protected fun completeDownloads(): List<File> {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        return (downloadsDone until manager.requestCount).map { id ->
            val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(manager.getRequest(id.toLong()))
            val file = File(request.destination.path!!)
            file.parentFile!!.mkdirs()
            file.writeBytes(URL(request.uri.toString()).readBytes())
            request.status = DownloadManager.STATUS_SUCCESSFUL
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id.toLong()))
            file
        }.also { downloadsDone = manager.requestCount }
    }

    protected fun downloaded(name: String) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)

    /** The one download asked for lands in Downloads with these bytes, and is then opened as this type. */
    protected fun assertDownloadedAndOpened(name: String, bytes: ByteArray, type: String): File {
        val file = completeDownloads().single()
        assertEquals(downloaded(name), file)
        assertArrayEquals(bytes, file.readBytes())
        await("downloaded") { toastShown(R.string.hc_download_loading_complete) }
        val viewer = nextScreen()
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals(type, viewer.type)
        return file
    }
}
