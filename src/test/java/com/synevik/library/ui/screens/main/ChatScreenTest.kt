package com.synevik.library.ui.screens.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.chat.viewmodel.ChatFragment
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.stubs.chat.ChatServer
import com.synevik.library.core.SyneVik
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The support chat's screens as a user reaches them: the app starts with the chat's settings
 * (App.startSupportChat), the drawer's "Contact us" opens SyneVikMainActivity, and ChatServer
 * (REST and sockets, on loopback) plays the support team. Helpers find what the chat screens show.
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

    /** Each test meets a support team that knows nobody yet (the app's account ids start over too). */
    @Before
    fun resetChatServer() {
        chat.reset()
    }

    /**
     * A paid user with a site starts the app; the splash sends the user to the chat. Returns the
     * dashboard once the chat has registered the user and follows their rooms.
     */
    protected fun startSignedIn(email: String): DashboardActivity {
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        nextScreen()
        awaitShown("the chat follows the user") {
            val customer = chat.customer(email)
            SyneVik.state == SyneVik.State.READY && customer != null &&
                chat.subscriptions().any { it.endsWith("][${customer.id}].message.new") }
        }
        return launch(DashboardActivity::class.java)
    }

    /** The drawer's "Contact us": the chat screen it starts. */
    protected fun contactUs(screen: Activity): SyneVikMainActivity {
        screen.findViewById<View>(R.id.menu_contact_us).performClick()
        return launch(SyneVikMainActivity::class.java, nextScreen())
    }

    /**
     * Like await, while the app's clock moves on, so that delayed work (batched list updates, read
     * marks, animations, layout) runs. The time limit counts the test's own sleeps, as the app's
     * clock is Robolectric's.
     */
    protected fun awaitShown(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        var waited = 0L
        while (!done() && waited < timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            waited += 20
        }
        assertTrue(what, done())
    }

    /** A minute passes (between the server's messages, so they have distinct times). */
    protected fun minutePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        Thread.sleep(5)
    }

    protected fun SyneVikMainActivity.fragment(tag: String): Fragment? =
        supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }

    /** The open conversation (ChatFragment), or null while the list or nothing shows. */
    protected val SyneVikMainActivity.conversation: View?
        get() = (fragment("HcChatFragment") as? ChatFragment)?.view

    /** The rows of the conversations list, top first. */
    protected fun SyneVikMainActivity.chatRows(): List<View> {
        val list = fragment("HCChatsListFragment")?.view?.findViewById<RecyclerView>(R.id.hc_chats_list) ?: return emptyList()
        return rows(list)
    }

    protected fun View.text(id: Int): String? = findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** The message bubbles shown in the open conversation, the oldest first. */
    protected fun View.bubbles(): List<View> = rows(findViewById(R.id.messages_list)).reversed()

    /** The texts of the message bubbles shown, the oldest first. */
    protected fun View.messages(): List<String> = bubbles().mapNotNull { it.text(R.id.hc_text_message) }

    protected fun View.bubble(text: String): View? = bubbles().firstOrNull { it.text(R.id.hc_text_message) == text }

    /** The delivery mark of a bubble of the customer's: the drawable it was made from. */
    protected fun View.tick(): Int = findViewById<ImageView>(R.id.hc_sent_status).drawable
        ?.let { shadowOf(it).createdFromResId } ?: 0

    /** Types the text into the message field and taps send. */
    protected fun View.send(text: String) {
        findViewById<EditText>(R.id.edtMsg).setText(text)
        sendButton().performClick()
    }

    private fun View.sendButton(): View =
        listOf(R.id.btnSendIcon, R.id.btnSendText).map { findViewById<View>(it) }.first { it.visibility == View.VISIBLE }

    private fun rows(list: RecyclerView): List<View> =
        (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
}
