/*
 * Creates a ConversationViewModel from the scope's Android context and one more dependency that
 * Koin resolves by the constructor's parameter type.
 */
package app.di2

import app.chat.viewmodel.conversation.ConversationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ConversationRepositoryDefinition: Function2<Scope, ParametersHolder, ConversationViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConversationViewModel {
        return ConversationViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
