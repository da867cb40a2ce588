/*
 * Tests the audit tab of MainActivity: the score, counters and sections of the server's audit, a
 * confirmed restart that polls until the audit finishes, sections that open to their issues, the
 * help screens, and the cut lists of an unpaid account. The private helpers read the list,
 * counters and score from the fragment's own view, which audit() returns once the sections are
 * loaded. The restart test swaps RxJava's computation scheduler for a TestScheduler so the
 * 15-second polls can be driven by hand, and resetClock puts it back after every test.
 */
package com.fenbeno.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.UserSite
import com.fenbeno.R
import com.fenbeno.screens.main.audit_prop_info.PropInfoActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The audit tab of MainActivity, for a paid and for an unpaid account. */
@RunWith(RobolectricTestRunner::class)
class WebsiteAuditTest : SiteHubTest() {

    /**
     * Runs after each test, even a failed one, so the test clock installed by the restart test
     * never reaches the next test.
     */
    @After
    fun resetClock() = RxJavaPlugins.reset()

    private fun View.list() = findViewById<RecyclerView>(R.id.data_list)

    /**
     * Every child of additional_info is read in order and cast to AnimatedValueView; a child of
     * another type would throw.
     */
    private fun View.counters(): List<Int> {
        val counters = findViewById<LinearLayout>(R.id.additional_info)
        return (0 until counters.childCount).map { (counters.getChildAt(it) as AnimatedValueView).value }
    }

    private fun View.score() = findViewById<AnimatedValueView>(R.id.progress_value).value

    /** The score, the counters (pages, critical errors, warnings), the time and the sections of the server's audit. */
    @Test
    fun scoreCountersAndSections() {
        paidAccountWithSite()
        // The time is set on the server's record in year-month-day form; the tab shows it as month
        // name, day, year and time.
        site.lastAuditTime = "2026-11-03 19:22:30"
        launch(SplashActivity::class.java)
        // open() asserts that the splash screen's next screen is MainActivity; audit() then waits
        // until the sections are listed.
        val view = open(MainActivity::class.java).audit().requireView()
        assertEquals("Generated on Nov 03, 2026 at 19:22:30", view.text(R.id.generated_audit_date_info))
        assertEquals(72, view.score())
        assertEquals(listOf(38, 14, 1), view.counters())
        val list = view.list()
        assertEquals(listOf("meta tags", "links", "images"), (0..2).map { list.row(it).text(R.id.parent_title) })
        // Each section's error and warning counts are shown as text; the images section reads 0
        // and 0.
        assertEquals(listOf("1", "1", "0"), (0..2).map { list.row(it).text(R.id.errors_value) })
        assertEquals(listOf("1", "1", "0"), (0..2).map { list.row(it).text(R.id.warnings_value) })
    }

    /** Cancel, then confirm a restart; the tab polls while the server runs the audit, then shows it. */
    @Test
    fun restartAfterConfirmationPollsUntilFinished() {
        val main = startHub()
        val view = main.audit().requireView()
        // The polls wait 15 s each; the test moves their clock.
        val clock = TestScheduler()
        // The handler is installed only after the first audit is shown, so that load never waits
        // on a clock nobody advances.
        RxJavaPlugins.setComputationSchedulerHandler { clock }

        view.click(R.id.restart)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_btn).performClick()
        settle()
        // Cancelling the dialog sends nothing: the server counts no run.
        assertEquals(0, site.auditRuns)

        view.click(R.id.restart)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_btn).performClick()
        await("the restart is sent") { site.auditRuns == 1 }
        await("the running audit is shown") { view.findViewById<View>(R.id.fake_audit_loading) != null }
        // The adapter is kept so that a swap to a new one marks the finished audit being shown.
        val before = view.list().adapter
        assertTrue(view.text(R.id.progress_text).endsWith("shop.example.com"))

        // Each pass moves the test clock one second, so a 15-second poll fires about every fifteen
        // passes; the loop ends once the server has no checks left.
        await("the status is polled") { clock.advanceTimeBy(1, TimeUnit.SECONDS); site.auditChecksLeft == 0 }
        // Right after the last check the list has not changed yet: the finished audit arrives on a
        // later poll.
        assertSame(before, view.list().adapter)
        await("the finished audit is shown") { clock.advanceTimeBy(1, TimeUnit.SECONDS); view.list().adapter !== before }
        settle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.fake_audit_loading).visibility)
        assertEquals(72, view.score())
        assertEquals(3, view.list().adapter!!.itemCount)
        assertTrue(view.findViewById<View>(R.id.restart).isEnabled)
        // Polling sent no further restart: still one run.
        assertEquals(1, site.auditRuns)
    }

    /** A section opens to its issues, each with its status colour; a paid account has no pay block. */
    @Test
    fun sectionsOpenToTheirIssues() {
        val list = startHub().audit().requireView().list()
        val meta = list.row(0)
        // A section starts closed; each click on its header toggles the container.
        assertEquals(View.GONE, meta.findViewById<View>(R.id.additional_container).visibility)
        meta.click(R.id.container_parent)
        assertEquals(View.VISIBLE, meta.findViewById<View>(R.id.additional_container).visibility)
        // Issues show as raw keys; a paid account sees all three and no pay block.
        assertEquals(listOf("missing_title", "long_description", "duplicate_title"), meta.childTitles())
        assertEquals(View.GONE, meta.findViewById<View>(R.id.pay_container).visibility)
        // The second section's issues are read without opening it: its issue rows exist while the
        // container is hidden.
        assertEquals(listOf("broken_links", "redirect_chains"), list.row(1).childTitles())
        meta.click(R.id.container_parent)
        assertEquals(View.GONE, meta.findViewById<View>(R.id.additional_container).visibility)
    }

    /** The help of a section and of an issue without pages (PropInfoActivity); no fix text, no fix block. */
    @Test
    fun sectionAndIssueHelp() {
        val main = startHub()
        val list = main.audit().requireView().list()
        list.row(0).click(R.id.question)
        val section = open(PropInfoActivity::class.java).window.decorView
        assertEquals("meta tags", section.text(R.id.section_title))
        assertEquals("Titles and descriptions of the pages.", section.text(R.id.description_summary).trim())
        // The counts follow the pattern "name: n, name: n"; meta tags has one error and one
        // warning, as the first test shows, hence two ones.
        assertTrue(section.text(R.id.description_all_issues).matches(Regex(".*: 1, .*: 1")))
        assertEquals(View.GONE, section.findViewById<View>(R.id.issue_block).visibility)

        // The second issue of the links section is redirect_chains; its screen shows a readable
        // title instead of the key.
        list.row(1).children()[1].performClick()
        val issue = open(PropInfoActivity::class.java).window.decorView
        assertEquals("redirect chains", issue.text(R.id.issue_title))
        assertEquals("Redirects that lead to another redirect.", issue.text(R.id.description_summary).trim())
        assertEquals(View.VISIBLE, issue.findViewById<View>(R.id.resolve_block).visibility)
        assertEquals("Point the link at the final page.", issue.text(R.id.resolve_summary).trim())

        // The third meta-tags issue has no resolve text, so its resolve block is hidden.
        list.row(0).children()[2].performClick()
        val passed = open(PropInfoActivity::class.java).window.decorView
        assertEquals("duplicate title", passed.text(R.id.issue_title))
        assertEquals(View.GONE, passed.findViewById<View>(R.id.resolve_block).visibility)
    }

    /** Not paid: two issues a section, only the first opens, and the pay block opens the paywall, which stays shut. */
    @Test
    fun unpaidAccountSeesCutListsAndPayBlock() {
        // The account object is kept so its paid flag and purchases can be read at the end.
        val account = signIn(email, paid = false)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        launch(SplashActivity::class.java)
        // Without payment, the splash screen leads to LandingActivity, not to the hub.
        assertEquals(LandingActivity::class.java.name, nextScreen().component!!.className)
        // The dashboard opens the site.
        val userSite: UserSite = repository.getSites(true).blockingFirst().data!![0]
        val d5 = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtras(Bundle().apply { putParcelable("site", userSite) })
        val list = launch(MainActivity::class.java, d5).audit().requireView().list()

        val meta = list.row(0)
        meta.click(R.id.container_parent)
        assertEquals(listOf("missing_title", "long_description"), meta.childTitles())
        // Tapping the second issue of an unpaid list starts no screen.
        meta.children()[1].performClick()
        settle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(View.VISIBLE, meta.findViewById<View>(R.id.pay_container).visibility)
        assertEquals(View.GONE, list.row(2).findViewById<View>(R.id.pay_container).visibility)

        meta.click(R.id.pay)
        val landing = open(LandingActivity::class.java)
        // The extra is read with a default of 0, so a missing extra fails the check.
        assertEquals(1, landing.intent.getIntExtra("NEXT_SCREEN", 0))
        landing.findViewById<View>(R.id.start_button).performClick()
        settle()
        // Pressing start in the test setting buys nothing: the account stays unpaid, has no
        // purchases, and the landing screen stays open.
        assertFalse(account.paid)
        assertTrue(account.purchases.isEmpty())
        assertFalse(landing.isFinishing)
    }
}
