/*
 * Creates a ChatListViewModel from the scope's Android context and one dependency that the scope
 * resolves by the constructor's parameter type.
 */
package app.di2

import app.chat.list.ChatListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ChatRepositoryDefinition: Function2<Scope, ParametersHolder, ChatListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatListViewModel {
        return ChatListViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
