/*
 * Used as the retryWhen handler: the error stream goes to the view model's handleErrors, whose
 * result decides whether the request is retried.
 */
package listing.propinfo

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Преобразование на получение данных с обработкой ошибок
 */
class ListingFlowMapper(private val viewModel: ListingPropInfoViewModel) :
    Function<Flowable<Throwable>, Flowable<out Any>> {

    override fun apply(it: Flowable<Throwable>): Flowable<out Any> {
        return viewModel.handleErrors(it)
    }
}
