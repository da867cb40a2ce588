/*
 * Publishes each emitted list, null included, to filteredItemsSubject. Setting value directly
 * requires the main thread.
 */
package app.engines

import l.a.e.f.navitem.DefaultNavItem
import io.reactivex.functions.Consumer

class FilteredItemsConsumer(val presenter: SearchEnginesViewModel) : Consumer<List<DefaultNavItem>?> {

    override fun accept(list: List<DefaultNavItem>?) {
        presenter.filteredItemsSubject.value = list
    }
}
