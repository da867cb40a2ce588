package app.splash

import io.reactivex.functions.Action

/**
 * RxJava Action that hides the splash loading state when run.
 */
class HideLoadingAction(val viewModel: SplashViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
    }
}
