/*
 * Builds a RemoteRepository for Koin by resolving three API instances from the scope, each chosen
 * by a string qualifier, so all three qualified definitions must be registered before this runs.
 */
package app.di2

import app.remote.RemoteRepository
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ApiRepositoriesDefinition: Function2<Scope, ParametersHolder, RemoteRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): RemoteRepository {
        return RemoteRepository(
            apiDevice = scope.get(named("device")),
            apiProduct = scope.get(named("organization")),
            apiKb = scope.get(named("kb"))
        )
    }
}
