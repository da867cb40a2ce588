/*
 * Koin factory that ignores its parameters and builds an ErrorsViewModel from the Android context
 * and the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.audit.errors.ErrorsViewModel
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SitesModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Any = ErrorsViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
