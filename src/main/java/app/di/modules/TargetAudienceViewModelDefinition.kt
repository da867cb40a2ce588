package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.torrirex.target_audience.TargetAudienceViewModel

/**
 * Each call constructs a new TargetAudienceViewModel from the Android context and the
 * SiteRepository, like other torrirex screens.
 */
object TargetAudienceViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TargetAudienceViewModel> {

    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): TargetAudienceViewModel =
        TargetAudienceViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
