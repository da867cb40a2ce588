/*
 * Builds the SocketRepository singleton of gsonModule from the shared Gson singleton of
 * networkModule, so gsonModule resolves only when networkModule is loaded into the same Koin
 * container.
 */
package app.di2

import app.socket.events.SocketRepository
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GsonServiceFactory : Function2<Scope, DefinitionParameters, SocketRepository> {
    override fun invoke(
        receiver: Scope,
        parameterHolder: DefinitionParameters
    ): SocketRepository {
        val gson = receiver.get<Gson>()
        return SocketRepository(gson)
    }
}
