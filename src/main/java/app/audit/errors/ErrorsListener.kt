/*
 * Handles audit-list clicks: it starts billing, opens the URL list for a prop, or opens the info
 * screen through the fragment.
 */
package app.audit.errors

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.audit.Prop
import app.audit.Section
import audit.list.AuditAdapter
import com.fenbeno.screens.main.view_urls.ViewUrlsActivity

internal class ErrorsListener(private val fragment: ErrorsWarningsFragment) : AuditAdapter.AuditListener {

    override fun onPayClick() {
        val activity: FragmentActivity? = fragment.activity

        // Billing starts only while the fragment is attached to an activity.
        if (activity != null) {
            fragment.viewModel.launchBillingFlow(activity)
        }
    }

    override fun onChildClick(item: Prop) {
        // A prop with at least one URL opens the URL list for the current localeKey. A prop with
        // zero URLs opens info in mode 1, while a section question uses mode 2.
        if (item.totalUrls > 0) {
            val intent: Intent = ViewUrlsActivity.createIntent(fragment.requireContext(), item, fragment.viewModel.localeKey)
            fragment.startActivity(intent)
        } else {
            fragment.openPropInfo(mode = 1, prop = item)
        }
    }

    override fun onQuestionClick(item: Section) {
        fragment.openPropInfo(mode = 2, section = item)
    }
}
