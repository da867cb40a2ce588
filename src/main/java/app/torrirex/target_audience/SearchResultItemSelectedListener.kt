/*
 * When a place result is clicked, puts its name in the search field, sets the pin icon, hides the
 * keyboard, then hides the results container.
 */
package app.torrirex.target_audience

import android.widget.FrameLayout
import l.a.e.f.navitem.ParcelableItem
import app.screens.competitors.adapter.CompetitorAdapter.ItemListener
import app.res.ViewIds
import app.ui.hideKeyboard
import app.ui.hide as hideView
import com.fenbeno.R
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import com.fenbeno.util.views.search.PostTrialSearch

internal class SearchResultItemSelectedListener(
    private val activity: TargetAudienceActivity
) : ItemListener {
    override fun onItemClick(item: ParcelableItem) {
        activity.findViewById<PostTrialSearch>(ViewIds.search_query).apply {
            wasFirstInput = false
            setQueryText(item.name, false)
            homeIcon = R.drawable.ic_pin
        }
        // The search view is looked up again by id so it can be passed to hideKeyboard.
        activity.hideKeyboard(activity.findViewById<PostTrialSearch>(ViewIds.search_query))
        val searchContainer = activity.findViewById<FrameLayout>(ViewIds.place_search_container)
        // hideView is app.ui's hide, imported under this alias.
        searchContainer.hideView()
    }

}
