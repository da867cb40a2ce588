/*
 * Koin factory that ignores its parameters and builds a UrlViewModel from the Android context and
 * the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.audit.urls.UrlViewModel
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Any = UrlViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
