/*
 * Walks the onboarding steps that follow adding a site. Each screen is launched from the Intent
 * the previous one started, and each test checks both what the screen lists and what the test
 * server stores for the site. Every test first calls openTargetAudience, which signs in a paid
 * user, adds the site and waits for the suggested competitors and the default country. Results of
 * the add screens are not returned on their own, so the tests pass them back with receiveResult.
 * Rows are read only after the RecyclerView has been given a fixed size and laid out, because no
 * row views exist before that.
 */
package com.fenbeno.screens.torrirex_steps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.main.dashboard.add_site.AddSiteActivity
import com.fenbeno.screens.sign_main.SignUpActivity
import com.fenbeno.screens.torrirex_steps.competitors.AddCompetitorsActivity
import com.fenbeno.screens.torrirex_steps.keywords.AddKeywordsActivity
import com.fenbeno.screens.torrirex_steps.keywords.RecommendedKeywordsActivity
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The steps after a site is added, from the Intent of the screen before each. */
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest : AppTest() {
    /**
     * One account for the whole class: openTargetAudience signs it in, and site() reads that
     * account's single site back from the server.
     */
    private val email = "ann@example.com"

    @Test
    fun targetAudienceListsSuggestedCompetitorsFirstFiveChecked() {
        val screen = openTargetAudience()
        // The competitors are listed in SUGGESTED order. Only the first five start checked, so the
        // sixth starts unchecked.
        assertEquals(SUGGESTED, texts(rows(screen)))
        assertEquals(listOf(true, true, true, true, true, false), checks(rows(screen)))

        // A click toggles a row's checkbox: row 1 goes from checked to unchecked and row 5 from
        // unchecked to checked, which gives the list asserted next.
        rows(screen)[1].performClick()
        rows(screen)[5].performClick()
        assertEquals(listOf(true, false, true, true, true, true), checks(rows(screen)))

        // "remove" unchecks every row rather than deleting it, so all six rows stay and all read
        // false.
        screen.findViewById<View>(R.id.remove).performClick()
        assertEquals(List(6) { false }, checks(rows(screen)))
        screen.findViewById<View>(R.id.next).performClick()
        val keywords = launch(RecommendedKeywordsActivity::class.java, nextScreen())
        // With nothing checked, the site is saved with an empty competitor list.
        assertEquals(emptyList<String>(), domains(site().competitors))
        await("the keywords for no competitor are listed") { rows(keywords).isNotEmpty() }
        // With no competitors the keyword screen still lists a single keyword.
        assertEquals(listOf("running shoes"), texts(rows(keywords)))
    }

    @Test
    fun countryAndRegionAreSavedWithCheckedCompetitors() {
        val screen = openTargetAudience()
        // The picker opens a dialog whose list is read through the same layout helper as the
        // screen's rows.
        screen.findViewById<View>(R.id.engines_picker).performClick()
        shown(ShadowDialog.getLatestDialog().findViewById(R.id.data_list))
            .first { it.findViewById<TextView>(R.id.title).text.toString() == "Germany" }.performClick()
        assertEquals("Germany", screen.findViewById<TextView>(R.id.value_title).text.toString())

        val query = screen.findViewById<EditText>(R.id.edit_query)
        val places = screen.findViewById<View>(R.id.place_search_container)
        query.requestFocus()
        query.setText("Br")
        // Two letters wait half a second of real time and the places panel stays hidden, so no
        // search was made.
        idle(500)
        assertEquals("two letters search nothing", View.GONE, places.visibility)
        query.setText("Ber")
        // A third letter starts a search, and the panel becomes visible once the results arrive.
        await("the places are listed") { places.visibility == View.VISIBLE }
        val found = shown(screen.findViewById(R.id.list_places))
        assertEquals(listOf("Berlin"), texts(found))
        // Choosing a place copies its name into the query field and hides the panel again.
        found[0].performClick()
        assertEquals("Berlin", query.text.toString())
        assertEquals(View.GONE, places.visibility)

        // Unchecks the second suggestion, so only four of the five default-checked competitors
        // remain.
        rows(screen)[1].performClick()
        screen.findViewById<View>(R.id.next).performClick()
        val keywords = launch(RecommendedKeywordsActivity::class.java, nextScreen())
        // The first five suggestions minus the unchecked one: four domains, in list order.
        val chosen = SUGGESTED.take(5) - "rival-two.example"
        assertEquals(chosen, domains(site().competitors))
        // The site has exactly one engine, and it holds both the picked country and the chosen
        // place as its region.
        val engine = site().engines.single()
        assertEquals(listOf("Germany", "Berlin"), listOf(engine["search_engine_country"].asString, engine["region_name"].asString))
        await("the keywords of the chosen competitors are listed") { rows(keywords).isNotEmpty() }
        assertEquals(listOf("running shoes", "trail shoes", "buy sneakers online", "kids shoes", "leather boots"), texts(rows(keywords)))
    }

    @Test
    fun ownCompetitorsComeBackToTheListAndAreSaved() {
        val screen = openTargetAudience()
        screen.findViewById<View>(R.id.add).performClick()
        val started = nextScreen()
        val add = launch(AddCompetitorsActivity::class.java, started)
        // type() adds each entry through the search field. The list shows the newest entry first
        // and keeps the text exactly as typed.
        type(add, "rival-seven.example.net")
        type(add, "https://www.rival-eight.example.org")
        assertEquals(listOf("https://www.rival-eight.example.org", "rival-seven.example.net"), texts(shown(add.findViewById(R.id.data_list))))
        add.findViewById<View>(R.id.done).performClick()
        await("the screen closes") { add.isFinishing }
        // The saved domains drop the scheme and the www prefix that the rows still show.
        assertEquals(listOf("rival-eight.example.org", "rival-seven.example.net"), domains(site().competitors))

        // Robolectric does not deliver an activity result by itself, so the finished screen's
        // result code and Intent are handed to the caller here.
        shadowOf(screen).receiveResult(started, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // The returned competitors go above the suggestions. Both are checked along with the first
        // five suggestions, so seven of the eight rows are checked.
        assertEquals(listOf("https://www.rival-eight.example.org", "rival-seven.example.net") + SUGGESTED, texts(rows(screen)))
        assertEquals(listOf(true, true, true, true, true, true, true, false), checks(rows(screen)))
        screen.findViewById<View>(R.id.next).performClick()
        nextScreen()
        // What is saved is the two own entries followed by the five checked suggestions.
        assertEquals(listOf("rival-eight.example.org", "rival-seven.example.net") + SUGGESTED.take(5), domains(site().competitors))
    }

    @Test
    fun addCompetitorsSavesOnlyCheckedSiteAddresses() {
        openTargetAudience().findViewById<View>(R.id.add).performClick()
        val add = launch(AddCompetitorsActivity::class.java, nextScreen())
        // Plain text without a domain is listed but never saved.
        type(add, "my rival")
        type(add, "rival-nine.example.com")
        type(add, "rival-ten.example.com")
        // Row 0 is the newest entry, the last one typed, so this unchecks it and leaves only the
        // other domain to be saved.
        shown(add.findViewById(R.id.data_list))[0].performClick()
        add.findViewById<View>(R.id.done).performClick()
        await("the screen closes") { add.isFinishing }
        assertEquals(listOf("rival-nine.example.com"), domains(site().competitors))
    }

    @Test
    fun recommendedKeywordsAreSavedAndDashboardOpens() {
        openTargetAudience()
        // next_activity 1 is the value the test then follows to DashboardActivity.
        val screen = launch(RecommendedKeywordsActivity::class.java, keywordsIntent(SUGGESTED - "rival-two.example", 1))
        await("the keywords are listed") { rows(screen).isNotEmpty() }
        assertEquals(listOf("running shoes", "trail shoes", "buy sneakers online", "kids shoes", "leather boots", "shoe repair"),
            texts(rows(screen)))
        // As with competitors, only the first five keywords start checked.
        assertEquals(listOf(true, true, true, true, true, false), checks(rows(screen)))

        // After "remove" clears every check, rows 1 and 5 are checked again, so exactly those two
        // keywords are saved.
        screen.findViewById<View>(R.id.remove).performClick()
        rows(screen)[1].performClick()
        rows(screen)[5].performClick()
        screen.findViewById<View>(R.id.next).performClick()
        val dashboard = launch(DashboardActivity::class.java, nextScreen())
        assertEquals(listOf("trail shoes", "shoe repair"), site().keywords.map { it["name"].asString })
        await("the dashboard lists the site") {
            rows(dashboard).any { it.findViewById<TextView>(R.id.site_name).text.toString() == "shop.example.com" }
        }
    }

    @Test
    fun ownKeywordsComeBackToTheListAndAreSaved() {
        openTargetAudience()
        val screen = launch(RecommendedKeywordsActivity::class.java, keywordsIntent(listOf("rival-one.example"), 0))
        // One competitor yields two keywords.
        await("the keywords are listed") { rows(screen).size == 2 }
        screen.findViewById<View>(R.id.add).performClick()
        val started = nextScreen()
        // The add screen is given the keywords already listed, under the "data" extra.
        assertEquals(listOf("running shoes", "trail shoes"), started.getStringArrayListExtra("data"))
        val add = launch(AddKeywordsActivity::class.java, started)
        type(add, "trail running")
        type(add, "hiking boots")
        add.findViewById<View>(R.id.done).performClick()

        shadowOf(screen).receiveResult(started, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // Added keywords come back above the existing ones, newest first, and all four are
        // checked.
        assertEquals(listOf("hiking boots", "trail running", "running shoes", "trail shoes"), texts(rows(screen)))
        // Row 3 is the last existing keyword. Unchecking it leaves three to save.
        rows(screen)[3].performClick()
        screen.findViewById<View>(R.id.next).performClick()
        // With next_activity 0 the step after keywords is sign-up rather than the dashboard.
        val signUp = launch(SignUpActivity::class.java, nextScreen())
        assertEquals(listOf("hiking boots", "trail running", "running shoes"), site().keywords.map { it["name"].asString })
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.email).visibility)
    }

    /** A signed-in user adds a site (AddSiteActivity), which opens TargetAudienceActivity with it. */
    private fun openTargetAudience(): TargetAudienceActivity {
        // A paid account is needed so that adding the site leads on to the target-audience step.
        signIn(email, paid = true)
        val addSite = launch(AddSiteActivity::class.java)
        addSite.findViewById<EditText>(R.id.domain_field).setText("shop.example.com")
        addSite.findViewById<View>(R.id.next).performClick()
        val screen = launch(TargetAudienceActivity::class.java, nextScreen())
        // Both waits are needed because the suggestions and the default country arrive separately
        // after the screen starts.
        await("the suggested competitors are listed") { rows(screen).size == SUGGESTED.size }
        await("the country is picked") { screen.findViewById<TextView>(R.id.value_title).text.toString() == "United States" }
        return screen
    }

    /** The Intent TargetAudienceActivity starts with the checked competitors and its own next_activity. */
    private fun keywordsIntent(competitors: List<String>, nextActivity: Int) =
        Intent(RuntimeEnvironment.getApplication(), RecommendedKeywordsActivity::class.java)
            .putStringArrayListExtra("data", ArrayList(competitors))
            .putExtra("next_activity", nextActivity)

    /** Types into the search field, leaves it and taps "add". */
    private fun type(screen: Activity, text: String) {
        val field = screen.findViewById<EditText>(R.id.edit_query)
        // The field is focused, filled and then unfocused. Only after that must the search_add
        // control be visible, and the "add" tap depends on it.
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.search_add).visibility)
        screen.findViewById<View>(R.id.add).performClick()
    }

    /**
     * single() fails when the account has no site or more than one, which also checks that the
     * steps never add a second site.
     */
    private fun site() = server.sites(email).single()

    private fun domains(competitors: List<JsonObject>) = competitors.map { it["domain"].asString }

    private fun rows(screen: Activity) = shown(screen.findViewById(R.id.data_list))

    /** The rows a list shows, laid out on a phone-sized area. */
    private fun shown(list: RecyclerView?): List<View> {
        // A missing list reads as no rows, so emptiness checks simply keep polling instead of
        // throwing.
        if (list == null) return emptyList()
        // The list is measured at exactly 1080 by 4000 pixels and laid out in that area, so
        // RecyclerView creates child views only for the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Every row layout used here is read through the same text and checkbox ids.
     */
    private fun texts(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.text).text.toString() }

    private fun checks(rows: List<View>) = rows.map { it.findViewById<CheckBox>(R.id.checkbox).isChecked }

    /**
     * Waits real elapsed time by giving await a condition that turns true only after ms
     * milliseconds. It is used to show that something did not happen within that time.
     */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        await("idle") { System.currentTimeMillis() >= end }
    }

    private companion object {
        /**
         * The six suggestions in the order the target-audience screen lists them. The tests rely
         * on this order for row indexes and on take(5) for the default checks.
         */
        val SUGGESTED = listOf("rival-one.example", "rival-two.example", "shop-three.example",
            "rival-four.example", "rival-five.example", "rival-six.example")
    }
}
