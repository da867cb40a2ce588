/*
 * Posts a mutable copy of the received items to keywordsLiveData, so later edits to it leave the
 * source list untouched.
 */
package app.torrirex.target_audience

import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Consumer

class ListConsumer(private val viewModel: TargetAudienceViewModel) : Consumer<List<ParcelableItem>> {
    override fun accept(items: List<ParcelableItem>) {
        viewModel.keywordsLiveData.postValue(items.toMutableList())
    }
}
