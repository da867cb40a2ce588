/*
 * Checks where SplashActivity sends a user whose session is kept: to the paywall when the account
 * is unpaid, to MainActivity on the first site when it is paid, and to the dashboard when started
 * from a link. Each test signs in on the stub server, launches Splash and reads the intent it
 * started.
 */
package com.fenbeno.screens.splash

import android.content.Intent
import android.net.Uri
import app.AppTest
import app.model.UserSite
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Where the app's start leads for a user with a session (AppStartTest: without one). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTest() {

    @Test
    fun unpaidUserOpensPaywall() {
        signIn("ann@example.com", paid = false)
        launch(SplashActivity::class.java)
        // An unpaid session goes straight to the paywall.
        assertEquals(LandingActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun paidUserOpensFirstSite() {
        signIn("bob@example.com", paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()
        // A server that fails once shows its answer; the next start still has the session.
        server.replyOnce("getSites", server.error(500, "Busy, try again"))
        launch(SplashActivity::class.java)
        // The server's error text is shown as a toast.
        await("the failure shown") { ShadowToast.getTextOfLatestToast() == "Busy, try again" }
        // Launched again without signing in, so the session survived the failed start.
        launch(SplashActivity::class.java)
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("shop.example.com", next.getParcelableExtra<UserSite>("site")!!.siteName)
    }

    @Test
    fun dynamicLinkToAppOpensDashboard() {
        signIn("cy@example.com", paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        val link = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setData(Uri.parse("https://links.example.com/app"))
        launch(SplashActivity::class.java, link)
        // A launch intent carrying this link goes to DashboardActivity instead of MainActivity.
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
    }
}
