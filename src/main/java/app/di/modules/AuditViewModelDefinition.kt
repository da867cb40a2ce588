/*
 * Builds the app.audit.viewmodel AuditViewModel for Koin from the scope's Android context and its
 * unqualified SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.audit.viewmodel.AuditViewModel

object AuditViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AuditViewModel> {

    /**
     * This is not the audit.viewmodel class of the same name, which SiteAuditViewModelDefinition
     * builds.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): AuditViewModel =
        AuditViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
