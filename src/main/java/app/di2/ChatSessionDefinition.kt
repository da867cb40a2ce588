/*
 * Creates a ChatViewModel from the scope's Android context and two further dependencies, each
 * resolved from the scope by its constructor parameter type.
 */
package app.di2

import app.chat.viewmodel.ChatViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ChatSessionDefinition: Function2<Scope, ParametersHolder, ChatViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatViewModel {
        return ChatViewModel(
            scope.androidContext(),
            scope.get(),
            scope.get()
        )
    }
}
