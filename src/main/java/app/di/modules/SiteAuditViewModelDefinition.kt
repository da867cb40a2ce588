/*
 * Builds the audit.viewmodel AuditViewModel for Koin from the scope's Android context and its
 * unqualified SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import audit.viewmodel.AuditViewModel

object SiteAuditViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AuditViewModel> {

    /**
     * This is not the app.audit.viewmodel class that AuditViewModelDefinition builds. Each call
     * here makes a new instance.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): AuditViewModel =
        AuditViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
