/*
 * Feeds a two-page pager with ErrorsWarningsFragment instances for one site, errors first and
 * warnings second.
 */
package listing.report.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.audit.Section
import app.audit.errors.ErrorsWarningsFragment
import androidx.fragment.app.FragmentPagerAdapter

class ReportPagerAdapter(
    fm: FragmentManager,
    flag: Boolean,
    private val dataErrors: List<Section>,
    private val dataWarnings: List<Section>,
    private val siteId: String
) : FragmentPagerAdapter(fm, 1) {

    /**
     * Fixed at two, because getItem has no other pages to give.
     */
    override fun getCount(): Int {
        return 2
    }

    /**
     * Position 0 gets dataErrors and any other position gets dataWarnings; position is also passed
     * to newInstance.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            ErrorsWarningsFragment.newInstance(dataErrors, siteId, position)
        } else {
            ErrorsWarningsFragment.newInstance(dataWarnings, siteId, position)
        }
    }

}
