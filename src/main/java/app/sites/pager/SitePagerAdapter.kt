/*
 * Supplies one or two keyword pages for a site, with isPaid and siteId passed to each.
 */
package app.sites.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.keywords.manual.KeywordManualFragment
import app.keywords.tools.fab.KeywordToolsFragment

class SitePagerAdapter(fm: FragmentManager, private val isPaid:Boolean, private val siteId:String, private val showInfoTab:Boolean) : FragmentPagerAdapter(fm) {

    /**
     * Example: showInfoTab true gives two pages, a KeywordManualFragment then a
     * KeywordToolsFragment; false gives one page, the KeywordToolsFragment.
     */
    override fun getCount(): Int = if(showInfoTab)2 else 1

    override fun getItem(position: Int): Fragment {

        return when{
            position == 0 && showInfoTab -> {

                // The manual page gets its values in a bundle under is_paid and site_id, while the
                // tools page receives them through newInstance.
                val args = Bundle().apply {
                    putBoolean("is_paid", isPaid)
                    putString("site_id", siteId)
                }

                KeywordManualFragment().apply {
                    arguments = args
                }
            }

            position == 0 && !showInfoTab ->{
                KeywordToolsFragment.newInstance(isPaid, siteId)
            }else->{
                KeywordToolsFragment.newInstance( isPaid, siteId)
            }
        }
    }
}
