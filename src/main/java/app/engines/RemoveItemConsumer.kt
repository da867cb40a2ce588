/*
 * When the removal response arrives, publishes the item as selected and removes it from the view
 * model's items. The response body is ignored.
 */
package app.engines

import app.model.ApiResponse
import l.a.e.f.navitem.DefaultNavItem
import io.reactivex.functions.Consumer

class RemoveItemConsumer(val presenter: SearchEnginesViewModel, val item: DefaultNavItem) : Consumer<ApiResponse<*>> {

    override fun accept(it: ApiResponse<*>) {
        presenter.selectedItemSubject.value = item
        presenter.items.remove(item)
    }
}
