/*
 * Rx mapper that ignores its Boolean input and returns fetchLocale for the stored key.
 */
package app.base

import io.reactivex.functions.Function

internal class LoadByKeyFunction(private val viewModel: BillingViewModel, private val key: String) : Function<Boolean, Any> {
    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.fetchLocale(key)
    }
}
