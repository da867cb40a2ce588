package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.screens.settings.SettingsViewModel

/**
 * Each call constructs a new SettingsViewModel from the Android context and the SiteRepository.
 */
object SettingsViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, SettingsViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): SettingsViewModel =
        SettingsViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
