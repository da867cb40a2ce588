/*
 * Builds the app.tasks.ui TasksViewModel for Koin from the Android context and the scope's
 * unqualified SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.tasks.ui.TasksViewModel

object TasksViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TasksViewModel> {

    /**
     * A new instance is made per call. androidContext() needs Koin to have been started with an
     * Android context.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): TasksViewModel =
        TasksViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
