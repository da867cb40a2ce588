/*
 * Opens the audit's errors-and-warnings screen from the second counter in the hub's
 * additional-info row. The screen has two tabs in a ViewPager. The test checks both tab badges and
 * then, tab by tab, the issue titles of the first three sections and which containers each row
 * shows or hides. Pages are looked up by their fragment tags, so each check waits until the pager
 * has attached that page.
 */
package com.fenbeno.screens.main.errors_n_warnings

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenbeno.R
import com.fenbeno.screens.main.SiteHubTest
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The critical errors and warnings of the audit, a tab each. */
@RunWith(RobolectricTestRunner::class)
class ErrorsWarningsActivityTest : SiteHubTest() {

    /**
     * Finds a tab's fragment by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
     * id>:<position>". The lookup only succeeds once that page is attached, so the caller must
     * settle first.
     */
    private fun ErrorsWarningsActivity.page(position: Int): RecyclerView =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:$position")!!
            .requireView().findViewById(R.id.data_list)

    @Test
    fun criticalCounterOpensErrorsThenWarnings() {
        val counters = startHub().audit().requireView().findViewById<LinearLayout>(R.id.additional_info)
        counters.getChildAt(1).performClick()
        val screen = open(ErrorsWarningsActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.pager)
        await("the tabs are shown") { pager.adapter != null }
        // Once the adapter is set, settling lets the first pages attach before their tags are
        // looked up.
        settle()
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // Both badges read "2". This matches the two sections that list an error on the first page
        // (missing_title, broken_links) and the two that list a warning on the second.
        assertEquals(listOf("2", "2"), (0..1).map { tabs.getTabAt(it)!!.customView!!.text(R.id.tab_value) })
        assertEquals(0, pager.currentItem)

        val errors = screen.page(0)
        assertEquals(listOf(listOf("missing_title"), listOf("broken_links"), listOf()), (0..2).map { errors.row(it).childTitles() })
        // On the errors tab, a row hides its warnings container, and the warnings tab hides the
        // errors container in the same way.
        assertEquals(View.GONE, errors.row(0).findViewById<View>(R.id.warnings_container).visibility)
        // A section without errors says so.
        assertEquals(View.VISIBLE, errors.row(2).findViewById<View>(R.id.no_errors).visibility)
        assertEquals(View.GONE, errors.row(0).findViewById<View>(R.id.no_errors).visibility)

        // Selecting the tab moves the pager, and settling lets page 1's fragment attach before
        // screen.page(1) looks it up.
        tabs.getTabAt(1)!!.select()
        settle()
        assertEquals(1, pager.currentItem)
        val warnings = screen.page(1)
        assertEquals(listOf(listOf("long_description"), listOf("redirect_chains"), listOf()), (0..2).map { warnings.row(it).childTitles() })
        assertEquals(View.GONE, warnings.row(0).findViewById<View>(R.id.errors_container).visibility)
    }
}
