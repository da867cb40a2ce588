/*
 * Koin factory that builds NotificationDeps from a context and a repository, both resolved from
 * the scope by the types the constructor expects.
 */
package app.di.modules

import app.notification.NotificationDeps
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DynamicLinkModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = NotificationDeps(
        context = scope.get(),
        repository = scope.get()
    )
}
