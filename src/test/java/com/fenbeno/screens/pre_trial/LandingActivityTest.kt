package com.fenbeno.screens.pre_trial

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.local.LocalDataStore
import app.model.UserSite
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.SiteHubTest
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The paywall the app opens for an unpaid account. */
@RunWith(RobolectricTestRunner::class)
class LandingActivityTest : SiteHubTest() {

    @After
    fun emptyStore() = BillingClient.clearTestPurchase()

    private fun text(screen: LandingActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** An unpaid account with two sites (and this plan code, if any) starts the app and lands on the paywall. */
    private fun startUnpaid(email: String, planCode: String? = null): LandingActivity {
        signIn(email, paid = false).planCode = planCode
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()
        launch(SplashActivity::class.java)
        val paywall = nextScreen()
        assertEquals(LandingActivity::class.java.name, paywall.component!!.className)
        return launch(LandingActivity::class.java, paywall)
    }

    /** The hub's audit once shown, with its first section opened. */
    private fun firstSection(hub: MainActivity): View =
        hub.audit().requireView().findViewById<RecyclerView>(R.id.data_list).row(0).apply { click(R.id.container_parent) }

    @Test
    fun purchaseFromTheStoreIsSentAndOpensTheFirstSite() {
        // Plan code 1 is offered the store's "monthly30".
        BillingClient.setTestPurchase(SkuDetails("monthly30", BillingClient.SkuType.SUBS, "$9.99", "P7D"),
            Purchase("monthly30", "play-token-1", "GPA.1234"))
        val screen = startUnpaid("ann@example.com", planCode = "1")
        await("the store's price shown") { text(screen, R.id.subtitle_trial_price).contains("$9.99") }
        assertTrue(text(screen, R.id.subtitle_trial_duration).contains("7"))
        assertTrue(text(screen, R.id.subtitle).contains("7"))

        screen.findViewById<View>(R.id.start_button).performClick()
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("shop.example.com", next.getParcelableExtra<UserSite>("site")!!.siteName)
        val account = server.account("ann@example.com")!!
        assertTrue(account.paid)
        assertEquals("play-token-1", account.purchases.single().get("token").asString)
        assertEquals("monthly30", account.purchases.single().get("sku").asString)
        assertTrue(screen.isFinishing)

        // The hub opened next shows the full lists: no pay block.
        val hub = launch(MainActivity::class.java, next)
        assertEquals("shop.example.com", hub.findViewById<TextView>(R.id.domain).text.toString())
        assertFalse(firstSection(hub).findViewById<View>(R.id.pay).isShown)
    }

    @Test
    fun withoutAPurchaseThePaywallStays() {
        // The empty store: nothing offered, the placeholder price stays and Start does nothing.
        val screen = startUnpaid("bob@example.com")
        // The paywall the start opens offers no way round it: no limited access, no menu but contact and logout.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.continue_trial).visibility)
        assertFalse(screen.findViewById<View>(R.id.menu_dashboard).isEnabled)
        assertFalse(screen.findViewById<View>(R.id.menu_settings).isEnabled)
        screen.findViewById<View>(R.id.start_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(text(screen, R.id.subtitle_trial_price).contains("$38.99"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(screen.isFinishing)

        // A product offered (the plan code the map lacks gets the last one) but the buyer backs out: nothing reaches the server.
        BillingClient.setTestPurchase(SkuDetails("monthly40", BillingClient.SkuType.SUBS, "$9.99", "P7D"), null)
        val again = launch(LandingActivity::class.java, screen.intent)
        await("the store's price shown") { text(again, R.id.subtitle_trial_price).contains("$9.99") }
        again.findViewById<View>(R.id.start_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val account = server.account("bob@example.com")!!
        assertFalse(account.paid)
        assertTrue(account.purchases.isEmpty())
    }

    @Test
    fun continueWithLimitedAccessOpensTheScreenTheCodeNames() {
        signIn("cy@example.com", paid = false)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        val app = RuntimeEnvironment.getApplication()
        // The paywall after the onboarding pages (InfoActivity's Intent) goes on to the target audience step.
        val afterOnboarding = Intent(app, LandingActivity::class.java)
            .putExtra("NEXT_SCREEN", 0).putExtra("WITH_MENU", false).putExtra("TORRIREX_LANDING", false)
        launch(LandingActivity::class.java, afterOnboarding).findViewById<View>(R.id.continue_trial).performClick()
        assertEquals(TargetAudienceActivity::class.java.name, nextScreen().component!!.className)

        // The paywall of a pay block in the hub goes back to the hub, still unpaid.
        val fromPayBlock = launch(LandingActivity::class.java, LandingActivity.createIntent(app, 1))
        // A server that fails once shows its answer and keeps the user signed in.
        server.replyOnce("getSites", server.error(500, "Busy, try again"))
        fromPayBlock.findViewById<View>(R.id.continue_trial).performClick()
        await("the failure shown") { ShadowToast.getTextOfLatestToast() == "Busy, try again" }
        assertTrue(get(LocalDataStore::class.java).getAuthToken().isNotEmpty())
        fromPayBlock.findViewById<View>(R.id.continue_trial).performClick()
        val next = nextScreen()
        assertEquals("shop.example.com", next.getParcelableExtra<UserSite>("site")!!.siteName)
        // An opened section lists part of its issues and a pay block.
        val section = firstSection(launch(MainActivity::class.java, next))
        assertTrue(section.findViewById<View>(R.id.pay).isShown)
        section.findViewById<View>(R.id.pay).performClick()
        val paywall = nextScreen()
        assertEquals(LandingActivity::class.java.name, paywall.component!!.className)
        assertEquals(1, paywall.getIntExtra("NEXT_SCREEN", 0))
        assertFalse(server.account("cy@example.com")!!.paid)
    }
}
