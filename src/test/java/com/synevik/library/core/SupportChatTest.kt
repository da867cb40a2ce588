package com.synevik.library.core

import android.widget.TextView
import app.AppTest
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.stubs.chat.ChatServer
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1, C16: the support chat as the app starts it (app.App), against the chat replacement server. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest : AppTest() {
    companion object {
        private val chat = ChatServer()

        /** The app reads these when it starts, before any @Before runs. */
        @JvmStatic
        @BeforeClass
        fun startChatServer() {
            chat.start()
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

    /** A paid user with a site starts the app; the splash sends the user to the chat (updateUser). */
    private fun startSignedIn(email: String): DashboardActivity {
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        nextScreen()
        return launch(DashboardActivity::class.java)
    }

    @Test
    fun contactUsOpensTheChatOnceReady() {
        val screen = startSignedIn("ann@example.com")
        await("chat ready") { SyneVik.state == SyneVik.State.READY }
        screen.findViewById<TextView>(R.id.menu_contact_us).performClick()
        val chatScreen = nextScreen()
        assertEquals(SyneVikMainActivity::class.java.name, chatScreen.component!!.className)
        launch(SyneVikMainActivity::class.java, chatScreen)
    }

    @Test
    fun blockedUserReachesItsError() {
        chat.block("bob@example.com")
        startSignedIn("bob@example.com")
        await("blocked") { SyneVik.state == SyneVik.State.ERROR_BLOCKED_USER }
        var error: String? = null
        SyneVik.showChatScreen(object : Callback<Any>() {
            override fun onError(message: String) { error = message }
        })
        assertEquals(SyneVik.BLOCKED_USER, error)
    }

    @Test
    fun appUserReachesTheChatAndLogoutEndsItsSession() {
        val account = signIn("cy@example.com", paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        nextScreen()
        await("user sent to the chat") {
            chat.customer("cy@example.com")?.let { it.userId == account.id.toString() && it.signedIn } == true
        }
        launch(DashboardActivity::class.java).findViewById<TextView>(R.id.menu_logout).performClick()
        await("chat session ended") { !chat.customer("cy@example.com")!!.signedIn }
    }
}
