/*
 * Drives a site's rankings tab in MainActivity under Robolectric. Each test starts from a paid
 * user whose site has two engines and the four keywords in `keywords`, and waits until the first
 * engine's rows equal `today`. Rows are read through shown(), which gives the keyword, position
 * and delta texts of each bound row, or through names(), which keeps only the keyword. The tests
 * then click engine arrows, the month picker, column headers and the keyword tools. Because the
 * data arrives from background work, each check waits with waitFor until the list or the server's
 * keywords reach the expected state.
 */
package app.rankings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.keywords.manual.KeywordManualFragment
import app.ui.formatDate
import com.fenbeno.R
import com.fenbeno.screens.keyword_tools.KeywordToolsActivity
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.search_engines.SearchEnginesActivity
import com.whiteelephant.monthpicker.MonthPickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The rankings tab of a site, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class RankingsTest : RankingsAppTest() {
    /**
     * Keywords in the order they are added to the site. The expected tables list them in another
     * order, so the list's order comes from the screen and not from this list.
     */
    private val keywords = listOf("running shoes", "trail shoes", "shoe store near me", "garden chairs")

    /** Today's rows of the site's first engine (Google): keywords not checked yet come first. */
    private val today = listOf(
        listOf("garden chairs", "n/a", ""),
        listOf("running shoes", "4", "+2"),
        listOf("trail shoes", "12", "-3"),
        listOf("shoe store near me", "31", ""),
    )

    /**
     * Looked up again on every call, so a list that has been rebound or replaced is still the one
     * that is read.
     */
    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.data_list)

    /**
     * Each row reads as [keyword, position, delta]. A delta view that is not shown reads as "", so
     * a row with no change compares equal to "" in the expected tables.
     */
    private fun MainActivity.shown() = rows(list(), R.id.keyword, R.id.position, R.id.position_delta)

    /**
     * rows() keeps only children that have a keyword view, so header or other row types are
     * skipped.
     */
    private fun MainActivity.names() = rows(list(), R.id.keyword).map { it[0] }

    /**
     * Every test that calls this starts from the same settled list. It returns only after the
     * first engine's rows have been seen.
     */
    private fun openWithKeywords(email: String): MainActivity {
        paidUserWithSite(email, listOf("1", "3"), keywords)
        // The wait also checks the result. If the rows never match `today`, the test fails here
        // and shows the last rows it read.
        return openRankings().also { screen -> waitFor("today's positions", today) { screen.shown() } }
    }

    @Test
    fun showsTodaysPositionsOfTheSitesEngine() {
        val screen = openWithKeywords("ann@example.com")
        // engines() reads every bound child of engines_list, so this asserts that exactly one
        // label, Google, is on screen.
        assertEquals(listOf("Google"), engines(screen))
        // The count text begins with the number and a space, so "4 " matches four keywords but
        // rejects "40 …".
        assertTrue(screen.findViewById<TextView>(R.id.keywords_count).text.startsWith("4 "))
    }

    @Test
    fun anotherEngineShowsItsPositions() {
        val screen = openWithKeywords("bob@example.com")
        // Pressing prev on the first engine must leave Google and its rows unchanged. pause lets
        // any reload finish before the check.
        screen.findViewById<View>(R.id.prev).performClick()
        pause()
        assertEquals(listOf("Google"), engines(screen))
        assertEquals(today, screen.shown())
        // On Bing both keywords without a position come first. This shows that the
        // not-checked-first order is applied per engine.
        val bing = listOf(
            listOf("shoe store near me", "n/a", ""),
            listOf("garden chairs", "n/a", ""),
            listOf("running shoes", "2", "+1"),
            listOf("trail shoes", "7", "-2"),
        )
        screen.findViewById<View>(R.id.next).performClick()
        waitFor("Bing's positions", bing) { screen.shown() }
        assertEquals(listOf("Bing"), engines(screen))
        screen.findViewById<View>(R.id.prev).performClick()
        waitFor("Google's positions again", today) { screen.shown() }

        // Back on the tab while on Bing: it starts at the first engine, and next leads to Bing.
        screen.findViewById<View>(R.id.next).performClick()
        waitFor("Bing's positions", bing) { screen.shown() }
        // Pausing and resuming the activity controller takes the screen through onPause and
        // onResume.
        hub.pause().resume()
        waitFor("Google's positions on return", today) { screen.shown() }
        assertEquals(listOf("Google"), engines(screen))
        // Pressing next after the reset must lead to Bing again, so the engine index was reset
        // along with the rows.
        screen.findViewById<View>(R.id.next).performClick()
        waitFor("Bing's positions after next", bing) { screen.shown() }
    }

    @Test
    fun anEarlierMonthShowsThePositionsOfItsFirstDay() {
        // Calendar.MONTH counts from 0 for January, so month - 1 stays within the current year. In
        // January the test is skipped instead of failing.
        val month = Calendar.getInstance()[Calendar.MONTH]
        assumeTrue("January has no earlier month to pick", month > 0)
        val screen = openWithKeywords("cy@example.com")
        pickMonth(screen, month - 1)
        // The day is set before the month so the date cannot roll over. On March 31, setting the
        // month first would give February 31, which becomes March 3. Setting day 1 first gives
        // February 1.
        val first = Calendar.getInstance().apply { set(Calendar.DATE, 1); set(Calendar.MONTH, month - 1) }
        // "MMMM" with "en" gives the full English month name, for example "February". Only that
        // name is compared, so the year and time of day don't matter.
        assertEquals(formatDate(first.timeInMillis, "MMMM", "en"), screen.findViewById<TextView>(R.id.month_text).text)
        // On that first day only the two keywords with a position show, and neither has a delta.
        waitFor("positions of the month's first day", listOf(listOf("running shoes", "15", ""), listOf("trail shoes", "20", ""))) {
            screen.shown()
        }
        // A swipe to the month's last days, then the current month: today is selected again.
        val strip = screen.findViewById<RecyclerView>(R.id.calendarView)
        // itemCount - 1 is the strip's last day. Scrolling there moves the strip away from today
        // before the current month is picked again.
        strip.smoothScrollToPosition(strip.adapter!!.itemCount - 1)
        pause()
        pickMonth(screen, month)
        // The fragment is found by its type. first throws if no RankingsFragment is attached.
        val rankings = screen.supportFragmentManager.fragments.first { it is RankingsFragment } as RankingsFragment
        // The selected date is compared as a yyyy-MM-dd string, so the time of day is ignored.
        // While the manager or its date is null, the lambda gives null and the wait goes on.
        waitFor("today selected", formatDate(System.currentTimeMillis(), "yyyy-MM-dd", "en")) {
            rankings.calendarManager?.selectedDate?.let { formatDate(it.timeInMillis, "yyyy-MM-dd", "en") }
        }
        waitFor("today's positions again", today) { screen.shown() }
    }

    /**
     * The month grid is measured and laid out by hand at 1000×5000 px, so its cells exist as
     * children before the click.
     */
    private fun pickMonth(screen: MainActivity, month: Int) {
        screen.findViewById<View>(R.id.month_text).performClick()
        val grid = (ShadowDialog.getLatestDialog() as MonthPickerDialog).pickerView.monthList
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1000, 5000)
        // The child index is the zero-based month, for example 1 for February, matching
        // Calendar.MONTH.
        grid.getChildAt(month).performClick()
    }

    @Test
    fun columnsSortTheListAndASecondClickReversesIt() {
        val screen = openWithKeywords("dee@example.com")
        val volume = screen.findViewById<View>(R.id.search_volume_container)
        // The first click on the volume header sorts largest first. The second click on the same
        // header reverses the order.
        volume.performClick()
        waitFor("largest volume first") {
            screen.names() == listOf("running shoes", "shoe store near me", "trail shoes", "garden chairs")
        }
        volume.performClick()
        waitFor("smallest volume first") {
            screen.names() == listOf("garden chairs", "trail shoes", "shoe store near me", "running shoes")
        }
        // A different header starts its own sort. By position the worst comes first: 31, 12, 4,
        // and the unchecked garden chairs last.
        screen.findViewById<View>(R.id.site_visibility_container).performClick()
        waitFor("worst position first") {
            screen.names() == listOf("shoe store near me", "trail shoes", "running shoes", "garden chairs")
        }
    }

    @Test
    fun deletedKeywordsLeaveTheListAndTheServer() {
        val screen = openWithKeywords("eve@example.com")
        // After manage_keywords each row has a remove view. row() finds the row by its keyword
        // text.
        screen.findViewById<View>(R.id.manage_keywords).performClick()
        row(screen.list(), R.id.keyword, "trail shoes").findViewById<View>(R.id.remove).performClick()
        waitFor("trail shoes gone") { screen.names() == listOf("garden chairs", "running shoes", "shoe store near me") }
        row(screen.list(), R.id.keyword, "garden chairs").findViewById<View>(R.id.remove).performClick()
        waitFor("garden chairs gone") { screen.names() == listOf("running shoes", "shoe store near me") }
        // serverKeywords() reads site 0 in stored order, so this checks both the removals and the
        // order of the rest.
        assertEquals(listOf("running shoes", "shoe store near me"), serverKeywords().map { it.first })
        assertTrue(screen.findViewById<TextView>(R.id.keywords_count).text.startsWith("2 "))
    }

    @Test
    fun keywordsAddedByHandShowInTheList() {
        val screen = openWithKeywords("fay@example.com")
        screen.findViewById<View>(R.id.manage_keywords).performClick()
        screen.findViewById<View>(R.id.add_keywords).performClick()
        // The intent the rankings screen started. It carries site_id and is reused later as the
        // request in returnResult.
        val request = nextScreen()
        assertEquals(siteId, request.getStringExtra("site_id"))
        val tools = launch(KeywordToolsActivity::class.java, request)
        val manual = tools.supportFragmentManager.fragments.first { it is KeywordManualFragment }.requireView()
        type(manual.findViewById(R.id.keywords), "hiking boots")
        manual.findViewById<View>(R.id.add_keywords).performClick()
        waitFor("the server keeps it") { serverKeywords().any { it.first == "hiking boots" } }
        // Adding shows a count dialog. ok_btn closes it before the tool screen is left.
        waitFor("the count dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickDialog(R.id.ok_btn)
        // Back finishes the tool screen. returnResult requires that, and then hands its result to
        // the rankings screen.
        tools.onBackPressed()
        returnResult(tools, request, screen)
        // Five rows: the new keyword has no position yet, so it sits after garden chairs and
        // before the three ranked rows that today.drop(1) keeps.
        waitFor("the new keyword in the list", listOf(listOf("garden chairs", "n/a", ""), listOf("hiking boots", "n/a", "")) + today.drop(1)) {
            screen.shown()
        }
        assertTrue(screen.findViewById<TextView>(R.id.keywords_count).text.startsWith("5 "))
    }

    @Test
    fun manageSearchEnginesOpensTheSitesEngines() {
        val screen = openWithKeywords("gil@example.com")
        screen.findViewById<View>(R.id.manage_search_engines).performClick()
        // The engines screen is launched from the intent that manage_search_engines started. It
        // lists both of the site's engines by title.
        val engines = launch(SearchEnginesActivity::class.java, nextScreen())
        val added = engines.findViewById<RecyclerView>(R.id.data_list)
        waitFor("the site's engines listed", listOf(listOf("Google"), listOf("Bing"))) { rows(added, R.id.title) }
    }

    /**
     * Every child of engines_list is cast to TextView, so a child of another type would throw
     * ClassCastException.
     */
    private fun engines(screen: MainActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.engines_list)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
