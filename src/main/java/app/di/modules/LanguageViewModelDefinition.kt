package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.settings.language.LanguageViewModel

/**
 * Each call constructs a new LanguageViewModel from the Android context and the SiteRepository.
 */
object LanguageViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, LanguageViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): LanguageViewModel =
        LanguageViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
