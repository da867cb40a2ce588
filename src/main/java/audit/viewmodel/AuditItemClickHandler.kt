/*
 * Routes audit list clicks to the owning fragment: questions and props open info screens, props
 * with URLs open their URL list, and payment opens the landing screen.
 */
package audit.viewmodel

import app.audit.Prop
import app.audit.Section
import audit.list.AuditAdapter
import com.fenbeno.screens.main.view_urls.ViewUrlsActivity

class AuditItemClickHandler(private val obj: WebsiteAuditFragment) : AuditAdapter.AuditListener {

    override fun onQuestionClick(it: Section) {
        obj.startPropInfoActivity(2, sectionValue = it)
    }

    override fun onPayClick() {
        obj.openLandingScreen(1)
    }

    override fun onChildClick(it: Prop) {
        obj.run {
            // A totalUrls of zero or less means there is no URL list, so info type 1 is shown.
            if (it.totalUrls > 0) {

                startActivity(ViewUrlsActivity.createIntent(requireContext(), it, viewModel.localeKey))
            } else {
                startPropInfoActivity(1, infoProp = it)
            }
        }
    }

}
