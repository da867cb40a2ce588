/*
 * Builds the marketing.propinfo MarketingPropInfoViewModel for Koin from the Android context and
 * the SiteRepository the supplied scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import marketing.propinfo.MarketingPropInfoViewModel

object MarketingPropInfoViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, MarketingPropInfoViewModel> {

    /**
     * A new view model is constructed per call. androidContext() needs Koin to have been started
     * with an Android context.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): MarketingPropInfoViewModel =
        MarketingPropInfoViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
