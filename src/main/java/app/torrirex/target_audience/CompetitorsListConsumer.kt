/*
 * Posts the nav items to domainsLiveData; loadSearchEngines delivers its search-engine list here.
 */
package app.torrirex.target_audience

import l.a.e.f.navitem.SimpleNavItem
import io.reactivex.functions.Consumer

internal class CompetitorsListConsumer(
    private val viewModel: TargetAudienceViewModel
) : Consumer<List<SimpleNavItem>> {
    override fun accept(it: List<SimpleNavItem>) {
        viewModel.domainsLiveData.postValue(it)
    }

}
