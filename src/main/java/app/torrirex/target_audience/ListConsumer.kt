package app.torrirex.target_audience

import l.a.e.f.navitem.ParcelableItem
import i0.b.p.c

class ListConsumer(private val viewModel: TargetAudienceViewModel) : c<List<ParcelableItem>> {
    override fun f(items: List<ParcelableItem>) {
        // The items reach keywordsLiveData as mapped, with no filtering here.
        viewModel.keywordsLiveData.i(items)
    }
}
