/*
 * Posts an incoming list to suggestionItems, which KeywordToolsFragment renders as its result
 * list; postValue allows calls off the main thread.
 */
package app.ui.keywords

import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Consumer

internal class ListConsumer(private val viewModel: SiteDataViewModel) : Consumer<Any> {
    override fun accept(list: Any) {
        // The cast checks only that the value is a List, not the element type.
        list as List<ParcelableItem>
        viewModel.suggestionItems.postValue(list)
    }
}
