/*
 * Posts the received item list object to keywordsLiveData; postValue lets this run from any
 * thread.
 */
package app.torrirex.keywords

import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Consumer

class KeywordsItemsConsumer(
    private val viewModel: RecommendedKeywordsViewModel
) : Consumer<MutableList<ParcelableItem>> {
    override fun accept(it: MutableList<ParcelableItem>) {
        viewModel.keywordsLiveData.postValue(it)
    }

}
