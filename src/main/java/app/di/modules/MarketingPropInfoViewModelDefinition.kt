package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import marketing.propinfo.MarketingPropInfoViewModel

/**
 * Each call constructs a new MarketingPropInfoViewModel from the Android context and the
 * SiteRepository.
 */
object MarketingPropInfoViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, MarketingPropInfoViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): MarketingPropInfoViewModel =
        MarketingPropInfoViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
