/*
 * Opens the send-report screen from the hub's audit; its email field starts filled with the
 * signed-in account's address. An address the server rejects shows the server's message, sends no
 * report and leaves the screen open. A valid address, typed with spaces around it, is trimmed and
 * sent as one sendSiteAuditPdfReport request with the site id. The screen then finishes with
 * RESULT_OK.
 */
package com.fenbeno.screens.main.send_report

import android.app.Activity
import android.widget.EditText
import com.fenbeno.R
import com.fenbeno.screens.main.SiteHubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Email the audit's PDF report to the address typed. */
@RunWith(RobolectricTestRunner::class)
class SendReportActivityTest : SiteHubTest() {

    @Test
    fun reportGoesToTheTypedAddress() {
        startHub().audit().requireView().click(R.id.send_report)
        val screen = open(SendReportActivity::class.java)
        val field = screen.findViewById<EditText>(R.id.email)
        assertEquals(email, field.text.toString())

        field.setText("boss@example")
        screen.findViewById<android.view.View>(R.id.send).performClick()
        // The wait accepts any toast, and its text is checked on the next line.
        await("the server's answer is shown") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid email: boss@example", ShadowToast.getTextOfLatestToast())
        assertTrue(server.reportsSent().isEmpty())
        assertFalse(screen.isFinishing)

        field.setText(" boss@example.com ")
        screen.findViewById<android.view.View>(R.id.send).performClick()
        await("the screen closes") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single() fails if no request or more than one was recorded, which also proves the
        // rejected attempt left nothing behind.
        val report = server.reportsSent().single()
        assertEquals("sendSiteAuditPdfReport", report.get("method").asString)
        assertEquals(site.id, report.get("site_id").asString)
        assertEquals("boss@example.com", report.get("email").asString)
    }
}
