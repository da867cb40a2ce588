/*
 * Checks the support chat as the app itself starts it, with tests running against the chat test
 * server through ChatScreenTest. startApp signs in a paid user with one site, launches the splash
 * screen and returns the Intent it starts. Each test then watches SyneVik.state, or the chat
 * server's record of the customer, until the chat reaches the expected outcome.
 */
package com.synevik.library.core

import android.content.Intent
import android.widget.TextView
import app.tasks.ui.SendReportFragment
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.splash.SplashActivity
import com.synevik.library.ui.screens.main.ChatScreenTest
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The support chat as the app starts it (app.App), against the chat replacement server. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest : ChatScreenTest() {
    /** A paid user with a site starts the app, whatever the chat makes of the user; the screen it opens. */
    private fun startApp(email: String): Intent {
        signIn(email, paid = true)
        // The site is added before the splash screen starts, so launching the app sends the user
        // past onboarding.
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        return nextScreen()
    }

    @Test
    fun contactUsOpensTheChatOnceReady() {
        val screen = startSignedIn("ann@example.com")
        screen.findViewById<TextView>(R.id.menu_contact_us).performClick()
        val chatScreen = nextScreen()
        assertEquals(SyneVikMainActivity::class.java.name, chatScreen.component!!.className)
        // Launching the chat activity from that Intent checks that it actually starts.
        launch(SyneVikMainActivity::class.java, chatScreen)
    }

    /** The marketing plan's "Contact us" of a subscriber (an unpaid user's: MarketingPlanTest). */
    @Test
    fun marketingPlansContactUsOpensTheChatForASubscriber() {
        // The "page" extra makes MainActivity show the marketing plan.
        val hub = startApp("dee@example.com").putExtra("page", "marketing-plan")
        // The test waits for READY before opening the plan, so that its button leads straight to
        // the chat screen.
        await("the chat is ready") { SyneVik.state == SyneVik.State.READY }
        val plan = launch(MainActivity::class.java, hub).supportFragmentManager
        await("the plan is shown") { plan.findFragmentById(R.id.content) is SendReportFragment }
        plan.findFragmentById(R.id.content)!!.requireView().findViewById<TextView>(R.id.restart).performClick()
        assertEquals(SyneVikMainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun blockedUserReachesItsError() {
        // The user is blocked on the chat server before the app starts, so the block is applied
        // during startup.
        chat.block("bob@example.com")
        startApp("bob@example.com")
        await("blocked") { SyneVik.state == SyneVik.State.ERROR_BLOCKED_USER }
        var error: String? = null
        // Opening the chat while blocked reports BLOCKED_USER through onError instead of opening a
        // screen.
        SyneVik.showChatScreen(object : Callback<Any>() {
            override fun onError(message: String) { error = message }
        })
        assertEquals(SyneVik.BLOCKED_USER, error)
    }

    @Test
    fun appUserReachesTheChatAndLogoutEndsItsSession() {
        startApp("cy@example.com")
        val account = server.account("cy@example.com")!!
        await("user sent to the chat") {
            // The chat customer must carry the server account id as text and be signed in.
            chat.customer("cy@example.com")?.let { it.userId == account.id.toString() && it.signedIn } == true
        }
        // Logging out from the dashboard menu signs the customer out on the chat server.
        launch(DashboardActivity::class.java).findViewById<TextView>(R.id.menu_logout).performClick()
        await("chat session ended") { !chat.customer("cy@example.com")!!.signedIn }
    }
}
