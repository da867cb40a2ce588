/*
 * Tests the hub's business-catalogs page, built on HubTabTest's helpers. Each test sets up a paid
 * account with a site and opens the hub at that page. It then compares shown(main), one string per
 * listing group with each item's mark, and marked(main), the "N out of M" header, against
 * site().markedLinks on the server. Marks are changed through the page's checkboxes or a listing's
 * detail screen. The checks wait for the server and settle before reading the screen again.
 */
package com.fenbeno.screens.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.fenbeno.R
import com.fenbeno.screens.main.listing_dialog.ListingDialogActivity
import com.fenbeno.screens.main.listing_prop_info.ListingPropInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hub's business listings. */
@RunWith(RobolectricTestRunner::class)
class BusinessListingTest : HubTabTest() {

    @Test
    fun listingSitesShowMarkedNOfM() {
        paidAccountWithSite()
        // L2 is marked on the server before the page opens, so the first render already shows it.
        repository.markTrustlinkUsed("L2", site().id).blockingFirst()
        val main = startAt("business-catalogs")
        // The first count in each group is its marked items and the second its unmarked items. For
        // example, List 1 with Local Pages marked reads 1/1.
        assertEquals(listOf("List 1 1/1: Directory One[ ] Local Pages[x]", "List 2 0/1: City Guide[ ]"), shown(main))
        // One of the three listings across both groups is marked.
        assertEquals("1 out of 3", marked(main))
    }

    @Test
    fun markedListingsAreKeptByTheServerAndNOfMFollows() {
        paidAccountWithSite()
        val main = startAt("business-catalogs")
        // Each group header is clicked before its items are looked up.
        groups(main).forEach { it.findViewById<View>(R.id.container_parent).performClick() }
        checkbox(item(main, "Directory One")).performClick()
        checkbox(item(main, "City Guide")).performClick()
        // From these marks, L1 is Directory One and L3 is City Guide.
        await("the server keeps both marks") { site().markedLinks == setOf("L1", "L3") }
        settle()
        assertEquals("2 out of 3", marked(main))
        checkbox(item(main, "Directory One")).performClick()
        await("the server drops the first mark") { site().markedLinks == setOf("L3") }
        settle()
        // Unmarking Directory One leaves List 1 with 0 marked and 2 unmarked, and List 2 with 1
        // marked and 0 unmarked.
        val expected = listOf("List 1 0/2: Directory One[ ] Local Pages[ ]", "List 2 1/0: City Guide[x]")
        assertEquals(expected, shown(main))
        assertEquals("1 out of 3", marked(main))

        // A fresh hub reads the marks again and must show the same state, so the marks are kept by
        // the server.
        val reloaded = startAt("business-catalogs")
        assertEquals(expected, shown(reloaded))
        assertEquals("1 out of 3", marked(reloaded))
    }

    @Test
    fun directoryPageOpensInTheScreensWebView() {
        paidAccountWithSite()
        val main = startAt("business-catalogs")
        item(main, "City Guide").performClick()
        val guide = launch(ListingPropInfoActivity::class.java, nextScreen())
        assertEquals("City Guide", guide.findViewById<TextView>(R.id.task_title).text.toString())
        // The detail screen loads the listing's page in its own WebView.
        assertEquals("https://city-guide.example/new", shadowOf(guide.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // City Guide shows no how-to block, while Directory One below shows a summary.
        assertEquals(View.GONE, guide.findViewById<View>(R.id.how_submit_block).visibility)
        guide.findViewById<View>(R.id.how_submit_not_loaded).performClick()
        val browser = nextScreen()
        // The fallback opens the same address in an ACTION_VIEW intent outside the app.
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://city-guide.example/new"), browser.action to browser.data)
        guide.findViewById<View>(R.id.home).performClick()
        // Leaving without a change reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).resultCode)

        item(main, "Directory One").performClick()
        val started = nextScreen()
        val one = launch(ListingPropInfoActivity::class.java, started)
        assertEquals("https://directory-one.example/add", shadowOf(one.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("Fill in the form on the page and confirm the e-mail it sends.",
            one.findViewById<TextView>(R.id.how_submit_summary).text.toString().trim())
        // The checkbox is found anywhere in the detail screen's window.
        checkbox(one.window.decorView).performClick()
        await("the server keeps the mark") { site().markedLinks == setOf("L1") }
        one.findViewById<View>(R.id.home).performClick()
        // The detail screen's result is delivered to main with the intent that started it. main
        // then shows the new mark after settle.
        shadowOf(main).receiveResult(started, shadowOf(one).resultCode, shadowOf(one).resultIntent)
        settle()
        assertEquals("List 1 1/1: Directory One[x] Local Pages[ ]", shown(main)[0])
        assertEquals("1 out of 3", marked(main))
    }

    @Test
    fun readMoreOpensTheExplanation() {
        paidAccountWithSite()
        val main = startAt("business-catalogs")
        val read = main.findViewById<TextView>(R.id.read_more)
        assertEquals("Read more", read.text.toString())
        read.performClick()
        val explanation = launch(ListingDialogActivity::class.java, nextScreen())
        assertEquals(listOf("Business listings", "Add your business to these directories so more customers can find you."),
            listOf(R.id.logo_title, R.id.summary).map { explanation.findViewById<TextView>(it).text.toString() })
        explanation.findViewById<View>(R.id.got_it).performClick()
        // got_it finishes the explanation screen.
        assertTrue(explanation.isFinishing)
    }

    /** The listing's "N out of M" above the list. */
    private fun marked(main: Activity): String {
        // counter(progress) gives the N, and value_subtitle gives the rest after a space, for
        // example "1" and "out of 3".
        val progress = main.findViewById<View>(R.id.progress_value)
        return "${counter(progress)} ${progress.findViewById<TextView>(R.id.value_subtitle).text.toString().trim()}"
    }
}
