package com.fenbeno.screens.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings2.SettingsStore
import com.fenbeno.R
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.google.android.material.bottomnavigation.BottomNavigationView
import l.a.e.f.navitem.SelectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/** MainActivity's bottom tabs, the page a link names, and the "?" walkthrough. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : SiteHubTest() {

    @Test
    fun storedTabsLinkedPageAndWalkthrough() {
        // The tabs as Settings stores them: marketing plan, audit, listings switched off, rankings.
        get(SettingsStore::class.java).setMenu(
            listOf(SelectionState(1), SelectionState(0), SelectionState(2).apply { enabled = false }, SelectionState(3))
        )
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        startFromLink("https://links.example.com/analysis")
        val controller = start(MainActivity::class.java, nextScreen())
        val main = controller.get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(listOf(1, 0, 3), (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertEquals(0, nav.selectedItemId)
        main.audit()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.question).visibility)

        // "?" lays the walkthrough over the screen: the score, then score, critical errors, warnings.
        main.findViewById<View>(R.id.question).performClick()
        settle()
        val pager = main.window.decorView.findViewById<RecyclerView>(R.id.recycler_pager)
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(72, pager.row(0).findViewById<AnimatedValueView>(R.id.progress_value).value)
        val finish = (pager.parent as View).findViewById<View>(R.id.finish)
        // Forward to the last page and back: only the first page shows the score, each time.
        (1..3).forEach {
            finish.performClick()
            settle()
            assertNotEquals(true, pager.row(it).findViewById<View>(R.id.progress_value)?.isShown)
        }
        repeat(3) {
            (pager.parent as View).findViewById<View>(R.id.back).performClick()
            settle()
        }
        assertEquals(72, pager.row(0).findViewById<AnimatedValueView>(R.id.progress_value).value)
        repeat(4) {
            finish.performClick()
            settle()
        }
        assertNull(main.window.decorView.findViewById<View>(R.id.recycler_pager))

        // A link to a page the app doesn't know opens the first stored tab.
        startFromLink("https://links.example.com/nonsense")
        controller.newIntent(nextScreen())
        settle()
        assertEquals(1, nav.selectedItemId)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("MarketingPlanFragment"))

        // Tapping the audit tab opens it again.
        nav.selectedItemId = 0
        assertEquals(72, main.audit().requireView().findViewById<AnimatedValueView>(R.id.progress_value).value)
    }
}
