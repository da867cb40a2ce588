/*
 * Koin factory that ignores its parameters and builds a SaveViewModel from the Android context and
 * the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import settings.save.SaveViewModel

object StatsViewModelModule : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = SaveViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
