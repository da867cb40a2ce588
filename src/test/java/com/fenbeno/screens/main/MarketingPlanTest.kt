/*
 * Tests the hub's marketing-plan tab against the test server, and what an unpaid account sees on
 * the plan and listings tabs. Each test seeds an account and site through the repository, opens
 * the hub with startAt or from the dashboard, and then reads the screen back in two ways: shown
 * renders each group as one string of title, done/to-do figures and ticks, and summary reads the
 * three counters above the list. Ticks made on screen are checked with await on
 * site().checkedTasks before the screen is compared, so every comparison runs only once the server
 * holds the marks.
 */
package com.fenbeno.screens.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.audit.viewmodel.BusinessListingFragment
import app.tasks.ui.SendReportFragment
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.main.marketing_prop_info.MarketingPropInfoActivity
import com.fenbeno.screens.main.send_report.SendReportActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The hub's marketing plan, and what an unpaid account sees of both tabs. */
@RunWith(RobolectricTestRunner::class)
class MarketingPlanTest : HubTabTest() {

    @Test
    fun taskGroupsShowTheServersCounters() {
        paidAccountWithSite()
        // Marks are set on the server before the app starts, so the first load must already show
        // them; the expected rows below show these two ids as the ticked "Write unique page
        // titles" and "Claim your map listing".
        repository.setSiteChecklistChecked("t1", site().id).blockingFirst()
        repository.setSiteChecklistChecked("t4", site().id).blockingFirst()
        val main = startAt("marketing-plan")
        // The done/to-do figures are not counts of the rows: the first group lists three tasks
        // with one tick yet reads 1/2, and the second lists two with one tick yet reads 1/1.
        assertEquals(listOf(
            "On-page basics 1/2: Write unique page titles[x] Add meta descriptions[ ] Compress images[ ]",
            "Local presence 1/1: Claim your map listing[x] Collect reviews[ ]"), shown(main))
        // The percentage agrees with done over done plus to-do: 2 of 2+3 = 5 is 40.
        assertEquals(listOf(2, 3, 40), summary(main))
    }

    @Test
    fun tickedTasksAreKeptByTheServerAndTheCountersFollow() {
        paidAccountWithSite()
        val main = startAt("marketing-plan")
        // Every group is opened by its header before any of its checkboxes is clicked.
        groups(main).forEach { it.findViewById<View>(R.id.container_parent).performClick() }
        checkbox(item(main, "Add meta descriptions")).performClick()
        checkbox(item(main, "Collect reviews")).performClick()
        // The server's set is polled rather than the checkbox, so this proves the saves arrived;
        // the exact set also proves no other task was marked.
        await("the server keeps both marks") { site().checkedTasks == setOf("t2", "t5") }
        // A second click on the same box takes the mark off again: the server must drop t2 and
        // keep t5.
        checkbox(item(main, "Add meta descriptions")).performClick()
        await("the server drops the first mark") { site().checkedTasks == setOf("t5") }
        // The counters animate, so they are read only after the looper has run out.
        settle()
        // Now nothing is ticked in the first group (0/3), and the summary is 1, 4, 20, since 1 of
        // 1+4 = 5 is 20.
        val expected = listOf(
            "On-page basics 0/3: Write unique page titles[ ] Add meta descriptions[ ] Compress images[ ]",
            "Local presence 1/1: Claim your map listing[ ] Collect reviews[x]")
        assertEquals(expected, shown(main))
        assertEquals(listOf(1, 4, 20), summary(main))

        // A second, separately started hub shows the same rows and counters, so the marks outlive
        // the first screen.
        val reloaded = startAt("marketing-plan")
        assertEquals(expected, shown(reloaded))
        assertEquals(listOf(1, 4, 20), summary(reloaded))
    }

    @Test
    fun taskDetailsShowTheTaskAndTickItBack() {
        paidAccountWithSite()
        val main = startAt("marketing-plan")
        item(main, "Compress images").performClick()
        val images = launch(MarketingPropInfoActivity::class.java, nextScreen())
        assertEquals(listOf("Compress images", "Large images slow the page.", "https://help.example/images"),
            texts(images, R.id.task_title, R.id.description_summary, R.id.links_summary))
        // This task has no "what" text, so its block is hidden; the titles task below has one and
        // shows what_summary.
        assertEquals(View.GONE, images.findViewById<View>(R.id.what_block).visibility)
        images.findViewById<View>(R.id.home).performClick()
        // Leaving by home without a tick returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(images).resultCode)

        item(main, "Write unique page titles").performClick()
        // The start intent is kept so the details screen's result can be handed back to the hub
        // with it.
        val started = nextScreen()
        val titles = launch(MarketingPropInfoActivity::class.java, started)
        assertEquals(listOf("Write unique page titles", "Each page needs its own title.", "The title shows in search results.",
            "https://help.example/titles"),
            texts(titles, R.id.task_title, R.id.description_summary, R.id.what_summary, R.id.links_summary))
        // checkbox() searches the whole details window here, not a list row; ticking it saves t1.
        checkbox(titles.window.decorView).performClick()
        await("the server keeps the mark") { site().checkedTasks == setOf("t1") }
        titles.findViewById<View>(R.id.home).performClick()
        // The result is delivered to the hub by hand with receiveResult, standing for the return
        // from the details screen.
        shadowOf(main).receiveResult(started, shadowOf(titles).resultCode, shadowOf(titles).resultIntent)
        settle()
        assertEquals("On-page basics 1/2: Write unique page titles[x] Add meta descriptions[ ] Compress images[ ]", shown(main)[0])
        assertEquals(listOf(1, 4, 20), summary(main))
    }

    @Test
    fun checklistReportGoesToTheTypedAddress() {
        paidAccountWithSite()
        val main = startAt("marketing-plan")
        val report = openReport(main)
        val field = report.findViewById<EditText>(R.id.email)
        assertEquals(email, field.text.toString())
        field.setText("boss@example")
        // Earlier toasts are cleared, so only a toast from this send can end the wait below.
        ShadowToast.reset()
        report.findViewById<View>(R.id.send).performClick()
        // An address without a dotted domain is refused with a toast and the screen stays open.
        await("the bad address is answered") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid email: boss@example", ShadowToast.getTextOfLatestToast())
        assertFalse(report.isFinishing)

        field.setText("boss@example.org")
        report.findViewById<View>(R.id.send).performClick()
        await("the screen closes") { report.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        // The second report keeps the prefilled account address, so the sent list holds the typed
        // address first and the account's second.
        val again = openReport(main)
        again.findViewById<View>(R.id.send).performClick()
        await("the screen closes") { again.isFinishing }
        val sent = server.reportsSent()
        assertEquals(listOf("boss@example.org", email), sent.map { it["email"].asString })
        // Both requests name the same method and site, so toSet leaves a single pair.
        assertEquals(setOf("sendSiteChecklistReport" to site().id), sent.map { it["method"].asString to it["site_id"].asString }.toSet())
    }

    @Test
    fun unpaidAccountSeesCutListsWithThePayBlock() {
        signIn(email, paid = false)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        // An unpaid account reaches the hub from a dashboard row, whose top_view starts
        // MainActivity.
        val dashboard = launch(DashboardActivity::class.java)
        await("the dashboard lists the site") { groups(dashboard).isNotEmpty() }
        groups(dashboard)[0].findViewById<View>(R.id.top_view).performClick()
        val main = launch(MainActivity::class.java, nextScreen())

        openTab(main, 1, SendReportFragment::class.java)
        // The unpaid list is cut: the first group lists two of its three tasks, yet its figures
        // still read 0/3.
        assertEquals(listOf(
            "On-page basics 0/3: Write unique page titles[ ] Add meta descriptions[ ]",
            "Local presence 0/2: Claim your map listing[ ] Collect reviews[ ]"), shown(main))
        // Only the first item of the group can be ticked.
        assertEquals(listOf(true, false), groups(main)[0].children().map { checkbox(it).isEnabled })
        assertEquals("Try full version", groups(main)[0].text(R.id.pay))
        groups(main)[0].findViewById<View>(R.id.pay).performClick()
        val landing = launch(LandingActivity::class.java, nextScreen())
        assertEquals(View.VISIBLE, landing.findViewById<View>(R.id.continue_trial).visibility)
        // So does "Contact us" under the plan.
        main.supportFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<View>(R.id.restart).performClick()
        // Only the class of the started screen is checked; it is not launched.
        assertEquals(LandingActivity::class.java.name, nextScreen().component!!.className)

        openTab(main, 2, BusinessListingFragment::class.java)
        assertEquals(listOf("List 1 0/2: Directory One[ ] Local Pages[ ]", "List 2 0/1: City Guide[ ]"), shown(main))
        assertEquals(listOf(true, false), groups(main)[0].children().map { checkbox(it).isEnabled })
        assertEquals(listOf("Get the full list of directories", "Try full version"),
            listOf(groups(main)[0].text(R.id.message_pay), groups(main)[0].text(R.id.pay)))
        // The pay block shows only under the first group.
        assertEquals(View.GONE, groups(main)[1].findViewById<View>(R.id.pay_container).visibility)
    }

    /** Completed, to do and the percentage done, as the summary above the list shows them. */
    private fun summary(main: Activity): List<Int> {
        // The first two children of additional_info are done and to do; the percentage is a
        // separate view.
        val counters = main.findViewById<ViewGroup>(R.id.additional_info)
        return listOf(counter(counters.getChildAt(0)), counter(counters.getChildAt(1)), counter(main.findViewById(R.id.progress_value)))
    }

    private fun openReport(main: Activity): SendReportActivity {
        main.findViewById<View>(R.id.send_report).performClick()
        return launch(SendReportActivity::class.java, nextScreen())
    }

    /**
     * Texts are trimmed so that whitespace around the laid-out text does not affect the
     * comparison.
     */
    private fun texts(screen: Activity, vararg ids: Int) =
        ids.map { screen.findViewById<TextView>(it).text.toString().trim() }
}
