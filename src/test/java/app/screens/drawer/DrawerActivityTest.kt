/*
 * Covers the navigation drawer as it appears in MainActivity, SettingsActivity and
 * DashboardActivity. startInHub signs in a paid account with two sites, runs SplashActivity and
 * launches the intent it started as MainActivity. Each test clicks a drawer item, takes the
 * resulting intent from nextScreen, checks its target class or extras, and launches it to go on.
 * Logout must leave the Koin-held stores without a session. A tap on the domain in the dashboard
 * rechecks the account with the server.
 */
package app.screens.drawer

import android.view.View
import android.widget.TextView
import app.AppTest
import app.local.LocalDataStore
import app.settings2.SettingsStore
import com.fenbeno.R
import com.fenbeno.screens.keyword_tools.KeywordToolsActivity
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.screens.settings.SettingsActivity
import com.fenbeno.screens.sign_main.SignMainActivity
import com.fenbeno.screens.splash.SplashActivity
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

/** The drawer of the hub and the dashboard (Contact us: SupportChatTest). */
@RunWith(RobolectricTestRunner::class)
class DrawerActivityTest : AppTest() {

    /** A paid account with two sites starts the app and lands in the hub on its first site. */
    private fun startInHub(email: String): MainActivity {
        signIn(email, paid = true)
        // Both sites are added with empty names, so the drawer shows the first site's host.
        repository.addSite("https://shop.example.com", "").blockingFirst()
        repository.addSite("https://blog.example.org", "").blockingFirst()
        launch(SplashActivity::class.java)
        // The splash screen's next intent is launched as MainActivity. Which screen the splash
        // picks is not asserted here.
        return launch(MainActivity::class.java, nextScreen())
    }

    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    @Test
    fun menuOpensDashboardKeywordToolAndSettings() {
        val hub = startInHub("ann@example.com")
        assertEquals("ann@example.com", hub.findViewById<TextView>(R.id.drawer_email).text.toString())
        assertEquals("shop.example.com", hub.findViewById<TextView>(R.id.organization).text.toString())

        click(hub, R.id.menu_keyword_tool)
        val tools = nextScreen()
        assertEquals(KeywordToolsActivity::class.java.name, tools.component!!.className)
        // The keyword tool is opened for the server's first site, which is the one the hub shows.
        assertEquals(server.sites("ann@example.com")[0].id, tools.getStringExtra("site_id"))
        val toolsScreen = launch(KeywordToolsActivity::class.java, tools)
        // The keyword tool's page (not the manual one, which has tabs).
        assertTrue(toolsScreen.findViewById<View>(R.id.find_keywords).isShown)
        assertFalse(toolsScreen.findViewById<View>(R.id.tabLayout).isShown)

        click(hub, R.id.menu_settings)
        val settings = launch(SettingsActivity::class.java, nextScreen())
        assertEquals("ann@example.com", settings.findViewById<TextView>(R.id.user_email).text.toString())
        // Opening settings from the hub finishes the hub.
        assertTrue(hub.isFinishing)

        click(settings, R.id.menu_dashboard)
        val dashboard = launch(DashboardActivity::class.java, nextScreen())
        // await polls until the count text starts with "2 ", one for each site added.
        await("sites listed") { dashboard.findViewById<TextView>(R.id.websites_count).text.startsWith("2 ") }
    }

    @Test
    fun logoutClearsTheStoresAndStartsAgainAtSignIn() {
        val hub = startInHub("bob@example.com")
        click(hub, R.id.menu_logout)
        val splash = nextScreen()
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // The default is true, so this passes only if the intent sets restore_screen to false
        // explicitly.
        assertFalse(splash.getBooleanExtra("restore_screen", true))
        // Both stores are read back through Koin and must hold no session data after logout.
        assertEquals("", get(LocalDataStore::class.java).getAuthToken())
        assertEquals("", get(SettingsStore::class.java).getSiteId())
        launch(SplashActivity::class.java, splash)
        // Without a session, a fresh splash now leads to the sign-in screen.
        assertEquals(SignMainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun tappingTheDomainRechecksTheAccount() {
        val hub = startInHub("cy@example.com")
        // In the hub the domain is the site shown: a tap only closes the menu.
        click(hub, R.id.organization)
        // Running the looper's pending work means any activity the tap started would be recorded
        // before the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        click(hub, R.id.menu_dashboard)
        val dashboard = launch(DashboardActivity::class.java, nextScreen())
        // The subscription has lapsed on the server meanwhile, its trial long over: the re-check opens the paywall.
        server.account("cy@example.com")!!.apply { paid = false; activeUntil = "2020-01-01 00:00:00" }
        // The dashboard tap asks the server again. Because the account is no longer paid, it opens
        // LandingActivity and clears the local premium flag.
        click(dashboard, R.id.organization)
        val paywall = nextScreen()
        assertEquals(LandingActivity::class.java.name, paywall.component!!.className)
        assertFalse(get(LocalDataStore::class.java).isPremium())
        // Launching the paywall checks that the intent it was started with builds the screen.
        launch(LandingActivity::class.java, paywall)
    }
}
