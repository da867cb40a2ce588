/*
 * Creates a ChatsListViewModel from the scope's Android context and one dependency resolved by
 * parameter type; being internal, this definition is visible only inside its module.
 */
package app.di2

import app.chats.request.ChatsListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsRepositoryDefinition: Function2<Scope, ParametersHolder, ChatsListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatsListViewModel {
        return ChatsListViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
