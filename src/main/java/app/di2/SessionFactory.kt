/*
 * Creates a SessionViewModel for the viewModel binding in dataSourceModule from the Koin Android
 * context and one more dependency, which Koin resolves by the constructor's declared parameter
 * type.
 */
package app.di2

import app.session.SessionViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionFactory : Function2<Scope, DefinitionParameters, SessionViewModel> {
    override fun invoke(
        receiver: Scope,
        parameterHolder: DefinitionParameters
    ): SessionViewModel {
        return SessionViewModel(
            receiver.androidContext(),
            receiver.get()
        )
    }
}
