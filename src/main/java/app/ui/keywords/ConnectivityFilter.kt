package app.ui.keywords

import io.reactivex.functions.Predicate

/**
 * Lets the groups load once per view model: only the first connectivity emission passes, and a
 * recreated view reads the groups back from keywordItems.
 */
class ConnectivityFilter(private val viewModel: SiteDataViewModel) : Predicate<Boolean> {

    override fun test(connected: Boolean): Boolean {
        val firstLoad = viewModel.firstLoad
        viewModel.firstLoad = false
        return connected && firstLoad
    }
}
