package app.splash

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Adapts SplashViewModel.handleErrors into an RxJava Function from one Flowable to another.
 */
class ErrorMapper(val viewModel: SplashViewModel) : Function<Flowable<*>, Flowable<out Any>> {

    override fun apply(it: Flowable<*>) = viewModel.handleErrors(it)
}
