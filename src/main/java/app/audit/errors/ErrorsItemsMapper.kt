package app.audit.errors

import io.reactivex.functions.Function

internal class ErrorsItemsMapper<T, R>(private val viewModel: ErrorsViewModel) : Function<T, R> {

    /**
     * Any upstream type other than Flowable fails this cast at runtime.
     */
    override fun apply(t: T): R {
        val response: io.reactivex.Flowable<*> = t as io.reactivex.Flowable<*>
        return viewModel.handleErrors(response) as R
    }
}
