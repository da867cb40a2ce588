package app.torrirex.target_audience

import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Consumer as c

class ListConsumer(private val viewModel: TargetAudienceViewModel) : c<List<ParcelableItem>> {
    override fun accept(items: List<ParcelableItem>) {
        // The items reach keywordsLiveData as mapped, with no filtering here.
        viewModel.keywordsLiveData.postValue(items.toMutableList())
    }
}
