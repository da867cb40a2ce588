/*
 * Koin factory that ignores its parameters and builds a LoginViewModel from the Android context
 * and the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.auth.login.LoginViewModel
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReportModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = LoginViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
