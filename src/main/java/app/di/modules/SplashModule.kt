/*
 * Koin factory that ignores its parameters and builds a SplashViewModel from the Android context
 * and the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.splash.SplashViewModel
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = SplashViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
