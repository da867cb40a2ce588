/*
 * Koin factory that ignores its parameters and builds an InfoPresenter from the Android context
 * and the site repository resolved from the scope.
 */
package app.di.modules

import app.info.InfoPresenter
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TestModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = InfoPresenter(
        context = ViewUtils.androidContext(scope),
        siteRepository = scope.get()
    )
}
