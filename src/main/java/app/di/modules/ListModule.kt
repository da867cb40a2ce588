/*
 * Koin factory that ignores its parameters and builds a WebsiteViewModel from the Android context
 * and the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import settings.website.WebsiteViewModel

object ListModule : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = WebsiteViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
