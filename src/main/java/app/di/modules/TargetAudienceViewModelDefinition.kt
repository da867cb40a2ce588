package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.torrirex.target_audience.TargetAudienceViewModel

/**
 * Each call constructs a new TargetAudienceViewModel from the Android context and the
 * SiteRepository, like other torrirex screens.
 */
object TargetAudienceViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, TargetAudienceViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): TargetAudienceViewModel =
        TargetAudienceViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
