/*
 * Forwards each remove request from the engines adapter to
 * SearchEnginesActivity.confirmRemoveEngine, together with the activity.
 */
package app.engines

import app.engines.adapter.EnginesAdapter
import l.a.e.f.navitem.DefaultNavItem
import com.fenbeno.screens.search_engines.SearchEnginesActivity

class ItemSelectedListener(
    val activity: SearchEnginesActivity,
    items: List<DefaultNavItem>
) : EnginesAdapter.OnRemoveListener {

    override fun onRemove(item: DefaultNavItem) =
        SearchEnginesActivity.confirmRemoveEngine(activity, item)
}
