/*
 * Creates a ProfileViewModel from the scope's Android context and one more dependency, which Koin
 * resolves by the constructor's parameter type.
 */
package app.di2

import app.chat.viewmodel.profile.ProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ProfileRepositoryDefinition: Function2<Scope, ParametersHolder, ProfileViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ProfileViewModel {
        return ProfileViewModel(
            scope.androidContext(),
            scope.get()
        )
    }
}
