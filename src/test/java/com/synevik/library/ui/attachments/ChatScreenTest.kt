package com.synevik.library.ui.attachments

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.chat.viewmodel.ChatFragment
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.stubs.chat.ChatServer
import com.synevik.library.core.SyneVik
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/**
 * The support chat as a paid app user opens it from the drawer's "Contact us" (app.App starts the
 * chat with its own container), against the chat replacement server.
 */
abstract class ChatScreenTest : AppTest() {
    companion object {
        lateinit var chat: ChatServer

        /** The app reads these when it starts, before any @Before runs. */
        @JvmStatic
        @BeforeClass
        fun startChatServer() {
            chat = ChatServer().also { it.start() }
            System.setProperty("synevik.api.url", chat.url())
            System.setProperty("synevik.socket.url", chat.socketUrl())
            System.setProperty("synevik.organization", "fenbeno")
            System.setProperty("synevik.app.id", "1")
            System.setProperty("synevik.secret", "chat-secret")
        }

        @JvmStatic
        @AfterClass
        fun stopChatServer() {
            listOf("synevik.api.url", "synevik.socket.url", "synevik.organization", "synevik.app.id", "synevik.secret")
                .forEach { System.clearProperty(it) }
            chat.shutdown()
        }
    }

    protected lateinit var chatScreen: SyneVikMainActivity

    protected val fragment: ChatFragment
        get() = chatScreen.supportFragmentManager.findFragmentByTag("HcChatFragment") as ChatFragment

    /** The hub's drawer, "Contact us": the chat screen, once the chat is ready. */
    protected fun contactUs(email: String): SyneVikMainActivity {
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        val hub = launch(MainActivity::class.java, nextScreen())
        await("chat ready") { SyneVik.state == SyneVik.State.READY }
        hub.findViewById<TextView>(R.id.menu_contact_us).performClick()
        chatScreen = launch(SyneVikMainActivity::class.java, nextScreen())
        return chatScreen
    }

    /** Contact us, then the first message typed and sent starts a conversation; its id on the server. */
    protected fun startConversation(email: String, text: String): Int {
        contactUs(email)
        await("chat screen") { chatScreen.supportFragmentManager.findFragmentByTag("HcChatFragment")?.view != null }
        send(text)
        await("conversation started") { fragment.chatViewModel.chatId > 0 }
        return fragment.chatViewModel.chatId
    }

    protected fun send(text: String) {
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.edtMsg).setText(text)
        fragment.getSendButton().performClick()
    }

    /** The bubbles the list shows once laid out, the newest first. */
    protected fun bubbles(): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.messages_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** What a bubble shows: its text, or its file's name. */
    protected fun textOf(bubble: View): String? =
        (bubble.findViewById<TextView>(R.id.hc_text_message) ?: bubble.findViewById(R.id.hc_text_file_name))?.text?.toString()

    protected fun bubble(text: String): View? = bubbles().firstOrNull { textOf(it) == text }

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

    protected fun card(text: String): View = bubble(text)!!.findViewById(R.id.hc_card_group_chat_message)

    protected fun toastShown(text: Int) = ShadowToast.getTextOfLatestToast() == chatScreen.getString(text)

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A dialog's button, tapped: its listener runs from the main looper. */
    protected fun tap(button: View) {
        button.performClick()
        idle()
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

    /** The screen a screen started for its result answers it with. */
    protected fun answer(caller: Activity, request: Intent, callee: Activity) {
        val result = shadowOf(callee)
        shadowOf(caller).receiveResult(request, result.resultCode, result.resultIntent)
    }
}
