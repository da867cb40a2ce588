package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.tasks.ui.TasksViewModel

/**
 * Each call constructs a new TasksViewModel from the Android context and SiteRepository.
 */
object TasksViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, TasksViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): TasksViewModel =
        TasksViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
