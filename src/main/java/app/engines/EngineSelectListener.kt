/*
 * Handles a tap on a list item. The search field shows the item's name without a new first-input
 * state, the item's tag becomes the view model's selected engine id, and the keyboard and the
 * place search container are hidden.
 */
package app.engines

import android.widget.FrameLayout
import l.a.e.f.navitem.ParcelableItem
import app.screens.competitors.adapter.CompetitorAdapter
import app.ui.ViewUtils.hide
import app.ui.ViewUtils.hideKeyboard
import com.fenbeno.R
import com.fenbeno.screens.search_engines.SearchEnginesActivity
import com.fenbeno.util.views.search.PostTrialSearch

class EngineSelectListener(val activity: SearchEnginesActivity) : CompetitorAdapter.ItemListener {

    override fun onItemClick(item: ParcelableItem) {
        val searchQuery = activity.findViewById<PostTrialSearch>(R.id.search_query)
        searchQuery.wasFirstInput = false
        searchQuery.setQueryText(item.name, false)
        // LoadSearchResultsFunction sends this id in preference to the selected engine's region
        // id.
        activity.viewModel.selectedEngineId = item.tag
        hideKeyboard(activity, activity.findViewById<PostTrialSearch>(R.id.search_query))
        val placeSearchContainer = activity.findViewById<FrameLayout>(R.id.place_search_container)
        hide(placeSearchContainer)
    }
}
