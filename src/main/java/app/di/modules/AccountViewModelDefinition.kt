package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.account.AccountViewModel

/**
 * Each call constructs a new AccountViewModel from the Android context and the SiteRepository.
 */
object AccountViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, AccountViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): AccountViewModel =
        AccountViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
