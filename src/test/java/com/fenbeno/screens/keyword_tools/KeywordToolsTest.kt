/*
 * Tests the two ways of adding keywords in KeywordToolsActivity: typing them on the manual page,
 * and ticking results from keyword ideas. Both build on RankingsAppTest's paid user and rankings
 * screen and open the tool from there. page<F>() finds the fragment for a page, pick() sets a
 * picker through its sheet, and serverKeywords() reads which keywords and groups the server then
 * keeps.
 */
package com.fenbeno.screens.keyword_tools

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.keywords.manual.KeywordManualFragment
import app.keywords.tools.fab.KeywordToolsFragment
import app.rankings.RankingsAppTest
import com.fenbeno.R
import com.fenbeno.util.views.picker.PostTrialPicker
import com.fenbeno.util.views.search.PostTrialSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Adding keywords by hand and from keyword ideas. */
@RunWith(RobolectricTestRunner::class)
class KeywordToolsTest : RankingsAppTest() {

    /**
     * reified lets the filter test each fragment against F. requireView throws if the fragment has
     * no view yet.
     */
    private inline fun <reified F : Fragment> KeywordToolsActivity.page(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    @Test
    fun keywordsTypedByHandGoToThePickedGroup() {
        paidUserWithSite("ann@example.com", listOf("1"), listOf("running shoes"))
        // The group is written straight into the server's data. Its id is what the new keywords'
        // group_id must equal later.
        val shoes = addGroup(0, "Shoes")
        val rankings = openRankings()
        rankings.findViewById<View>(R.id.manage_keywords).performClick()
        rankings.findViewById<View>(R.id.add_keywords).performClick()
        val screen = launch(KeywordToolsActivity::class.java, nextScreen())
        val manual = screen.page<KeywordManualFragment>()
        val groups = manual.findViewById<PostTrialPicker>(R.id.group_picker)
        // The picker fills from the server asynchronously. "Main" comes before the added "Shoes".
        waitFor("the site's groups") { groups.items.map { it.title } == listOf("Main", "Shoes") }

        // With the field still empty, adding must leave the server with only the one existing
        // keyword.
        manual.findViewById<View>(R.id.add_keywords).performClick()
        pause()
        assertEquals(listOf("running shoes"), serverKeywords().map { it.first })

        pick(groups, "Shoes")
        // The newline splits the text into two keywords.
        type(manual.findViewById<EditText>(R.id.keywords), "trail boots\nhiking boots")
        manual.findViewById<View>(R.id.add_keywords).performClick()
        waitFor("the count dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The count dialog names how many keywords were added, two here.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message_text).text.contains("2"))
        // drop(1) skips the keyword that already existed. Both new ones land in Shoes, in the
        // order they were typed.
        assertEquals(listOf("trail boots" to shoes, "hiking boots" to shoes), serverKeywords().drop(1))
    }

    @Test
    fun pickedIdeasGoToTheChosenSiteAndGroup() {
        paidUserWithSite("bob@example.com", listOf("1"), listOf("running shoes"))
        // A second site, index 1, gets the "News" group. Site 0 stays on the hub.
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()
        val news = addGroup(1, "News")
        openRankings().findViewById<View>(R.id.menu_keyword_tool).performClick()
        val screen = launch(KeywordToolsActivity::class.java, nextScreen())
        val tools = screen.page<KeywordToolsFragment>()
        val country = tools.findViewById<PostTrialPicker>(R.id.country_picker)
        // The ideas page is ready once the country picker has three items and the website picker
        // has preselected the hub's site, whose id it shows as subtitle.
        waitFor("countries and the drawer's site", 3 to siteId) {
            country.items.size to tools.findViewById<PostTrialPicker>(R.id.website_picker).pickedItem?.subtitle
        }
        val ideas = tools.findViewById<RecyclerView>(R.id.data_list)
        val find = tools.findViewById<View>(R.id.find_keywords)

        find.performClick()
        pause()
        // Finding with no query must show no ideas. A list with no adapter counts as 0.
        assertEquals(0, ideas.adapter?.itemCount ?: 0)

        // The query is a domain, and the country picked next decides which ideas come back.
        tools.findViewById<PostTrialSearch>(R.id.keyword_search).findViewById<EditText>(R.id.edit_query).setText("rival-one.example")
        pick(country, "Germany")
        find.performClick()
        waitFor("the domain's German ideas", listOf(listOf("laufschuhe damen", "6600"))) { rows(ideas, R.id.text, R.id.value) }
        pick(country, "United States")
        find.performClick()
        waitFor("the domain's American ideas", listOf(
            listOf("running shoes for women", "5400"), listOf("running shoes sale", "3600"), listOf("best running shoes", "9900"))
        ) { rows(ideas, R.id.text, R.id.value) }
        // Clicking an idea row ticks it. selected_value counts the ticks: two here.
        row(ideas, R.id.text, "running shoes sale").performClick()
        row(ideas, R.id.text, "best running shoes").performClick()
        assertEquals("2", tools.findViewById<TextView>(R.id.selected_value).text)

        // Switching to the blog site reloads the group picker with that site's groups.
        pick(tools.findViewById(R.id.website_picker), "blog.example.org")
        val groups = tools.findViewById<PostTrialPicker>(R.id.group_picker)
        waitFor("the blog's groups") { groups.items.map { it.title } == listOf("Main", "News") }
        pick(groups, "News")
        tools.findViewById<View>(R.id.add_keywords).performClick()
        // Only the two ticked ideas go to site 1, both in News.
        waitFor("the blog keeps them in News", listOf("running shoes sale" to news, "best running shoes" to news)) {
            serverKeywords(1)
        }
        // After adding, the ticks are cleared.
        waitFor("nothing ticked any more", "0") { tools.findViewById<TextView>(R.id.selected_value).text.toString() }
        // The hub's site is untouched by the addition.
        assertEquals(listOf("running shoes"), serverKeywords(0).map { it.first })
    }
}
