/*
 * Creates a TicketViewModel from the scope's Android context and one further dependency that the
 * scope resolves by the constructor's parameter type.
 */
package app.di2

import app.ui.state.TicketViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object TicketRepositoryDefinition: Function2<Scope, ParametersHolder, TicketViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TicketViewModel {
        return TicketViewModel(
            scope.androidContext(),
            scope.get(),
        )
    }
}
