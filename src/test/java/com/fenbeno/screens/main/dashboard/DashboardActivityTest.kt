/*
 * Tests the dashboard that a paid user opens from the hub's menu: its rows of score, average
 * position and visibility with their changes, the summary counters, sorting by a column,
 * pull-to-refresh, removal in manage mode, and opening a site in the hub. startWithSites seeds
 * three sites with one keyword each, restarts the audit of the third, and walks from the splash
 * screen through the hub to the dashboard. rowViews lays the list out at a fixed size before its
 * children are read, and rows and names build on it, so every check sees the current binding. pull
 * and tap send raw touch events, so the views' own touch handling decides what happens.
 */
package com.fenbeno.screens.main.dashboard

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.local.LocalDataStore
import app.model.UserSite
import app.settings2.SettingsStore
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.swipe_refresh.SHSwipeRefreshLayout
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The dashboard a paid user opens from the hub's drawer. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest : AppTest() {

    /** A paid account with three sites, each with a ranked keyword; the news site's audit runs again. */
    private fun startWithSites(email: String): DashboardActivity {
        signIn(email, paid = true)
        site("https://blog.example.org", "trail shoes")
        site("https://shop.example.com", "running shoes")
        // Restarting the third site's audit is why its row later shows a score of 0%.
        repository.restartSiteAudit(site("https://news.example.net", "shoe store near me")).blockingFirst()
        launch(SplashActivity::class.java)
        // For a paid user the splash screen's next screen is the hub, and the hub's dashboard menu
        // item starts the dashboard.
        val hub = launch(MainActivity::class.java, nextScreen())
        hub.findViewById<View>(R.id.menu_dashboard).performClick()
        val dashboard = launch(DashboardActivity::class.java, nextScreen())
        // Waits until all three rows are laid out.
        await("sites shown") { rows(dashboard).size == 3 }
        return dashboard
    }

    private fun site(url: String, keyword: String): String {
        // Sites are added with an empty name; the rows show the domain in its place. The id is
        // returned so the audit can be restarted.
        val id = repository.addSite(url, "").blockingFirst().data!!.id
        repository.addSiteKeywords(id, listOf(keyword), null).blockingFirst()
        return id
    }

    /** The rows the list shows once laid out. */
    private fun rowViews(screen: DashboardActivity): List<View> {
        // Measured and laid out at a fixed phone size so the list creates its rows; only rows that
        // fit in this area are returned.
        val list = screen.findViewById<RecyclerView>(R.id.data_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Each row's texts: name, score, score change, position, change, visibility, change. */
    private fun rows(screen: DashboardActivity): List<List<String>> = rowViews(screen).map { row ->
        listOf(R.id.site_name, R.id.audit_score, R.id.audit_score_delta, R.id.avg_position, R.id.avg_delta,
            R.id.site_visibility, R.id.site_visibility_delta).map { row.findViewById<TextView>(it).text.toString() }
    }

    private fun names(screen: DashboardActivity) = rows(screen).map { it[0] }

    /**
     * first() throws if no row has this name, which fails the test at once.
     */
    private fun row(screen: DashboardActivity, name: String): View =
        rowViews(screen).first { it.findViewById<TextView>(R.id.site_name).text == name }

    private fun counter(screen: DashboardActivity, index: Int) =
        (screen.findViewById<LinearLayout>(R.id.additional_info).getChildAt(index) as AnimatedValueView).value

    @Test
    fun listsTheSitesWithScorePositionAndVisibility() {
        val screen = startWithSites("ann@example.com")
        // The changes and the visibility are the same for all rows; only the position differs
        // between the keywords.
        assertEquals(listOf(
            listOf("blog.example.org", "72%", "+3", "12", "+1", "18", "+2"),
            listOf("shop.example.com", "72%", "+3", "4", "+1", "18", "+2"),
            listOf("news.example.net", "0%", "+3", "31", "+1", "18", "+2")
        ), rows(screen))
        // Each change shows beside its value.
        assertTrue(rowViews(screen).all { row ->
            listOf(R.id.audit_score_delta, R.id.avg_delta, R.id.site_visibility_delta).all { row.findViewById<View>(it).visibility == View.VISIBLE }
        })
        assertTrue(screen.findViewById<TextView>(R.id.websites_count).text.startsWith("3 "))
        // One second of the looper lets the counters finish animating before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Indexed pages on average, keywords up (running shoes), keywords down (trail shoes).
        assertEquals(listOf(76, 1, 1), (0..2).map { counter(screen, it) })
    }

    @Test
    fun sortsByAColumnThenBack() {
        val screen = startWithSites("bob@example.com")
        // The first click sorts by position from high to low (31, 12, 4); the second reverses this
        // to 4, 12, 31.
        val position = screen.findViewById<View>(R.id.avg_position_container)
        position.performClick()
        assertEquals(listOf("news.example.net", "blog.example.org", "shop.example.com"), names(screen))
        position.performClick()
        assertEquals(listOf("shop.example.com", "blog.example.org", "news.example.net"), names(screen))
        screen.findViewById<View>(R.id.audit_score_container).performClick()
        // By score, the news site at 0% falls behind the two at 72%.
        assertEquals("news.example.net", names(screen).last())
    }

    /** A finger pulls the list down and lets go. */
    private fun pull(layout: SHSwipeRefreshLayout) {
        val start = SystemClock.uptimeMillis()
        // All events share one down time; the finger moves from 10 to 400 px at x = 100, a pull of
        // 390 px.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 400f,
            MotionEvent.ACTION_UP to 400f).forEach { (action, y) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start, action, 100f, y, 0))
        }
    }

    /** A finger taps the view, so a disabled one takes no click. */
    private fun tap(view: View) {
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start, it, 1f, 1f, 0))
        }
        // Runs the click that the view posts on touch up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pullToRefreshShowsASiteAddedMeanwhile() {
        val screen = startWithSites("cy@example.com")
        // The site is added on the server after the list is shown, so only the pull can bring it
        // in.
        repository.addSite("https://garden.example.com", "").blockingFirst()
        val layout = screen.findViewById<SHSwipeRefreshLayout>(R.id.refresh_layout)
        pull(layout)
        await("the new site shown") { rows(screen).size == 4 }
        assertEquals("garden.example.com", names(screen).last())
        assertTrue(screen.findViewById<TextView>(R.id.websites_count).text.startsWith("4 "))
        assertTrue(!layout.isRefreshing)

        // Answers that can't be read are asked for once more, then the failure shows.
        repeat(3) { server.replyOnce("getSites", MockResponse().setBody("<html>")) }
        pull(layout)
        await("the failure shown") { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
    }

    @Test
    fun deletesASiteInManageMode() {
        val screen = startWithSites("dee@example.com")
        // The edit button switches the list into manage mode.
        screen.findViewById<View>(R.id.edit).performClick()
        // Another device has removed the news site meanwhile: the server's answer is shown, the row stays.
        repository.deleteSite(server.sites("dee@example.com")[2].id).blockingFirst()
        row(screen, "news.example.net").findViewById<View>(R.id.remove).performClick()
        await("the server's answer shown") { ShadowToast.getTextOfLatestToast()?.startsWith("Site not found") == true }
        // The failed removal keeps all three rows.
        assertEquals(3, rows(screen).size)

        val blog = row(screen, "blog.example.org")
        // In manage mode a tap on the row only slides it aside; the site does not open.
        blog.findViewById<View>(R.id.top_view).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // A removal the server fails leaves the row's button working: the next tap removes the site.
        server.replyOnce("deleteSite", server.error(500, "Busy, try again"))
        tap(blog.findViewById(R.id.remove))
        await("the failure shown") { ShadowToast.getTextOfLatestToast() == "Busy, try again" }
        // The row is looked up afresh by name before the second tap.
        tap(row(screen, "blog.example.org").findViewById(R.id.remove))
        await("the site dropped") { rows(screen).size == 2 }
        assertEquals(listOf("shop.example.com", "news.example.net"), names(screen))
        // The server now holds only the shop: the news site went earlier and the blog site now.
        assertEquals(listOf("shop.example.com"), server.sites("dee@example.com").map { it.domain })
        assertTrue(screen.findViewById<TextView>(R.id.websites_count).text.startsWith("2 "))
    }

    @Test
    fun opensASiteInTheHub() {
        val screen = startWithSites("eve@example.com")
        row(screen, "news.example.net").findViewById<View>(R.id.top_view).performClick()
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The hub receives the whole UserSite in the "site" extra.
        val site = next.getParcelableExtra<UserSite>("site")!!
        assertEquals("news.example.net", site.siteName)
        // Before it finishes, the dashboard stores the site id in SettingsStore and the domain in
        // LocalDataStore.
        assertEquals(site.siteId, get(SettingsStore::class.java).getSiteId())
        assertEquals("news.example.net", get(LocalDataStore::class.java).getDomain())
        assertTrue(screen.isFinishing)
        val hub = launch(MainActivity::class.java, next)
        // The hub started from that intent shows the chosen site's domain.
        assertEquals("news.example.net", hub.findViewById<TextView>(R.id.domain).text.toString())
    }
}
