/*
 * Stores the tapped engine's title as the engine id and reloads the rankings for that engine.
 */
package app.rankings

import app.listing.business.items.SearchEngineAdapter
import l.a.e.f.navitem.DefaultNavItem

class PositionSelectListener(private val owner: RankingsFragment, engines: List<DefaultNavItem>?)
    : SearchEngineAdapter.SearchEngineListener {

    override fun onEngineSelected(item: DefaultNavItem) {

        val _owner = this.owner
        _owner.viewModel.engineId = item.title
        _owner.viewModel.refreshPositions()
    }
}
