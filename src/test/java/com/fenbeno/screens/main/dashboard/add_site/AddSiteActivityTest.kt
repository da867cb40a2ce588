/*
 * Runs the dashboard's add-website flow for a paid account that already has shop.example.com:
 * splash, the main hub, the dashboard in edit mode, then the add screen. Each screen is launched
 * from the Intent the one before it started, so the steps must run in this order. The test checks
 * that Next stays disabled for text that is not an address and that a domain the account already
 * has shows the server's refusal. It then checks that a new address opens the target audience
 * step, is stored on the server as a bare domain, and has its id kept locally. Last, it reads the
 * first competitor suggested for the new site.
 */
package com.fenbeno.screens.main.dashboard.add_site

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.local.LocalDataStore
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Adding a website from the dashboard's manage mode. */
@RunWith(RobolectricTestRunner::class)
class AddSiteActivityTest : AppTest() {

    @Test
    fun checksTheUrlThenAddsTheSiteAndOpensTargetAudience() {
        signIn("ann@example.com", paid = true)
        // Seeds the account's first site through the repository before any screen starts, so the
        // duplicate case further down has something to collide with.
        repository.addSite("https://shop.example.com", "").blockingFirst()
        launch(SplashActivity::class.java)
        launch(MainActivity::class.java, nextScreen()).findViewById<View>(R.id.menu_dashboard).performClick()
        val dashboard = launch(DashboardActivity::class.java, nextScreen())
        dashboard.findViewById<View>(R.id.edit).performClick()
        dashboard.findViewById<View>(R.id.add_website).performClick()
        val screen = launch(AddSiteActivity::class.java, nextScreen())
        val field = screen.findViewById<EditText>(R.id.domain_field)
        val next = screen.findViewById<View>(R.id.next)

        // Text with a space and no dot is rejected before any request, so Next is disabled.
        field.setText("my shop")
        assertFalse(next.isEnabled)
        // A well-formed address of a site the account already has: the server's answer is shown.
        field.setText("shop.example.com")
        next.performClick()
        await("the server's answer shown") { ShadowToast.getTextOfLatestToast() == "This site is already added" }

        field.setText("https://www.garden.example.com/ ")
        assertTrue(next.isEnabled)
        next.performClick()
        val step = nextScreen()
        assertEquals(TargetAudienceActivity::class.java.name, step.component!!.className)
        assertEquals("https://www.garden.example.com/", step.getStringExtra("domain"))
        // The target step receives next_activity = 1 from this screen.
        assertEquals(1, step.getIntExtra("next_activity", 0))
        val sites = server.sites("ann@example.com")
        assertEquals(listOf("shop.example.com", "garden.example.com"), sites.map { it.domain })
        // The locally stored site id is the id of the second server site, the one just added, not
        // the first.
        assertEquals(sites[1].id, get(LocalDataStore::class.java).getSiteIdValue())

        // The next step suggests competitors for the new site.
        val target = launch(TargetAudienceActivity::class.java, step)
        // Suggestions arrive after the screen starts, so the wait needs both the list view and at
        // least one adapter item.
        await("competitors suggested") {
            val list = target.findViewById<RecyclerView>(R.id.data_list)
            list != null && (list.adapter?.itemCount ?: 0) > 0
        }
        val list = target.findViewById<RecyclerView>(R.id.data_list)
        // The list is measured and laid out at 1080x1920 by hand, so that getChildAt(0) returns a
        // bound row whose text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("rival-one.example", list.getChildAt(0).findViewById<TextView>(R.id.text).text.toString())
    }
}
