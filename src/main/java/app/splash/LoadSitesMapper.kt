package app.splash

import io.reactivex.functions.Function

class LoadSitesMapper(val viewModel: SplashViewModel) : Function<Boolean, Any> {
    /**
     * The Boolean is ignored; each emission triggers one getSites call.
     */
    override fun apply(it: Boolean): Any {
        return viewModel.repository.getSites()
    }
}
