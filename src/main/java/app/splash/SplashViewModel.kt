package app.splash

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.model.UserSite
import app.repo.SiteRepository

open class SplashViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {

    val isLoading = MutableLiveData<Boolean>()
    /**
     * SelectSiteConsumer writes this only after saving the chosen site.
     */
    val currentSite = MutableLiveData<UserSite?>()
}
