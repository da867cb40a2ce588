/*
 * Tests the search-engine manager opened from the rankings tab of a paid user's site. open seeds
 * the account with engines by catalogue id and the keyword "running shoes", opens rankings, taps
 * manage, and launches the manager from the Intent that tap started. It keeps both the rankings
 * activity and that Intent, so backToRankings can hand the manager's result back and read the
 * rankings pager. Every test must call open first. Each test checks that the manager's list, the
 * server's stored engine and region pairs, and the engines the rankings tab offers all agree.
 */
package com.fenbeno.screens.search_engines

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.listing.business.items.SearchEngineAdapter
import app.rankings.RankingsAppTest
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.util.views.picker.PostTrialPicker
import com.fenbeno.util.views.search.PostTrialSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search engines of a site, opened from its rankings tab. */
@RunWith(RobolectricTestRunner::class)
class SearchEnginesTest : RankingsAppTest() {
    /**
     * Set only by open. Reading it or request before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rankings: MainActivity
    private lateinit var request: Intent

    private fun open(email: String, engines: List<String>): SearchEnginesActivity {
        paidUserWithSite(email, engines, listOf("running shoes"))
        rankings = openRankings()
        rankings.findViewById<View>(R.id.manage_search_engines).performClick()
        request = nextScreen()
        return launch(SearchEnginesActivity::class.java, request)
    }

    /**
     * The title text of each row in the manager's list, such as ["Google", "Bing"].
     */
    private fun SearchEnginesActivity.added() = rows(findViewById(R.id.data_list), R.id.title).map { it[0] }

    /** The engines the server keeps for the site: catalogue id and region name. */
    private fun serverEngines() = server.sites(email)[0].engines.map {
        // The region name is an empty string for an engine added without a place.
        it.get("search_engine_id").asString to it.get("region_name").asString
    }

    /** Back on the rankings tab, the names of the engines its pager offers (a page each). */
    private fun backToRankings(screen: SearchEnginesActivity): List<String> {
        // Back press, then returnResult delivers the manager's result to rankings through the
        // saved request. Pausing lets the tab rebuild its engine adapter before it is read.
        screen.onBackPressed()
        returnResult(screen, request, rankings)
        pause()
        return (rankings.findViewById<RecyclerView>(R.id.engines_list).adapter as SearchEngineAdapter).engines.map { it.subtitle!! }
    }

    @Test
    fun addsEnginesWithCountryAndCity() {
        // Catalogue id "1" lists as Google.
        val screen = open("ann@example.com", listOf("1"))
        waitFor("the site's engine") { screen.added() == listOf("Google") }
        pick(screen.findViewById(R.id.engines_picker), "google")
        pick(screen.findViewById(R.id.country_picker), "Germany")
        val field = screen.findViewById<PostTrialSearch>(R.id.search_query).findViewById<EditText>(R.id.edit_query)
        field.requestFocus()
        // With "Be" typed and a pause, no place list is shown. With "Ber", Berlin is offered as
        // the only place.
        field.setText("Be")
        pause()
        assertFalse(screen.findViewById<View>(R.id.place_search_container).isShown)
        field.setText("Ber")
        field.clearFocus()
        val places = screen.findViewById<RecyclerView>(R.id.list_places)
        waitFor("Berlin offered") { rows(places, R.id.text) == listOf(listOf("Berlin")) }
        row(places, R.id.text, "Berlin").performClick()
        screen.findViewById<View>(R.id.add_engine).performClick()
        // This overload waits until added() equals the given list, which here has two Google rows.
        waitFor("Google Germany added", listOf("Google", "Google")) { screen.added() }

        pick(screen.findViewById(R.id.engines_picker), "bing")
        pick(screen.findViewById(R.id.country_picker), "United States")
        // Google is offered there too: switching engines keeps the picked country.
        pick(screen.findViewById(R.id.engines_picker), "google")
        pick(screen.findViewById(R.id.engines_picker), "bing")
        assertEquals("United States", screen.findViewById<PostTrialPicker>(R.id.country_picker).pickedItem?.title)
        // No place is picked for Bing, so the server stores an empty region name for it.
        screen.findViewById<PostTrialSearch>(R.id.search_query).findViewById<View>(R.id.home).performClick()
        screen.findViewById<View>(R.id.add_engine).performClick()
        waitFor("Bing added") { screen.added() == listOf("Google", "Google", "Bing") }

        // Ids 1 and 2 both list as Google and id 3 as Bing; only the second Google entry carries
        // Berlin.
        assertEquals(listOf("1" to "", "2" to "Berlin", "3" to ""), serverEngines())
        assertEquals(listOf("Google", "Google", "Bing"), backToRankings(screen))
    }

    @Test
    fun removesEnginesOnlyOnceConfirmed() {
        val screen = open("bob@example.com", listOf("1", "2", "3"))
        val list = screen.findViewById<RecyclerView>(R.id.data_list)
        waitFor("the site's engines") { screen.added() == listOf("Google", "Google", "Bing") }
        row(list, R.id.title, "Bing").findViewById<View>(R.id.remove).performClick()
        // Cancelling the confirmation leaves all three engines on the server.
        clickDialog(R.id.cancel_btn)
        pause()
        assertEquals(3, serverEngines().size)
        row(list, R.id.title, "Bing").findViewById<View>(R.id.remove).performClick()
        clickDialog(R.id.ok_btn)
        waitFor("Bing removed") { screen.added() == listOf("Google", "Google") }
        // After Bing is removed, child 1 is the second Google row, the one seeded as id "2".
        list.getChildAt(1).findViewById<View>(R.id.remove).performClick()
        clickDialog(R.id.ok_btn)
        waitFor("Google Germany removed") { screen.added() == listOf("Google") }

        // Only engine "1" with no region name remains, and the rankings pager offers just that one
        // engine.
        assertEquals(listOf("1" to ""), serverEngines())
        assertEquals(listOf("Google"), backToRankings(screen))
    }
}
