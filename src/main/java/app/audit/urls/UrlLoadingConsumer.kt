/*
 * Shows the view model's loading indicator for any received item, whatever its type.
 */
package app.audit.urls

import io.reactivex.functions.Consumer

internal class UrlLoadingConsumer<T>(private val viewModel: UrlViewModel) : Consumer<T> {

    override fun accept(t: T) {
        viewModel.showLoading()
    }
}
