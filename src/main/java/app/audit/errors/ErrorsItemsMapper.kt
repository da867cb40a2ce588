package app.audit.errors

import io.reactivex.functions.Function

internal class ErrorsItemsMapper<T, R>(private val viewModel: ErrorsViewModel) : Function<T, R> {

    /**
     * Any upstream type other than i0.b.c fails this cast at runtime.
     */
    override fun apply(t: T): R {
        val response: i0.b.c<*> = t as i0.b.c<*>
        return viewModel.handleErrors(response) as R
    }
}
