package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.core.screens.sitepages.siteaudit.AuditViewModel

/**
 * Builds the sitepages.siteaudit AuditViewModel, not the same-named audit class that
 * AuditViewModelDefinition builds.
 */
object SiteAuditViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, AuditViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): AuditViewModel =
        AuditViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
