/*
 * Builds the SiteRepository from remote, local and settings stores. Koin resolves each store from
 * the scope by the parameter type, so all three must be defined.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RepositoryModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        return SiteRepository(
            remoteStore = scope.get(),
            localStore = scope.get(),
            settingsStore = scope.get()
        )
    }
}
