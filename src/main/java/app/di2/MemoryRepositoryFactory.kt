/*
 * Supplies a ChatStateStore to Koin with no dependencies and no parameters.
 */
package app.di2

import repository.tasks.state.ChatStateStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MemoryRepositoryFactory : Function2<Scope, DefinitionParameters, ChatStateStore> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): ChatStateStore {
        // Each call returns a fresh instance, so whether it is shared depends on how Koin
        // registers this definition.
        return ChatStateStore()
    }
}
