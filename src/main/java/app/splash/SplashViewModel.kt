package app.splash

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.localization.LocalizationManager
import app.model.UserSite
import app.network.NetworkConnectivity
import app.repo.SiteRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class SplashViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {

    val isLoading = MutableLiveData<Boolean>()
    /**
     * SelectSiteConsumer writes this only after saving the chosen site.
     */
    val currentSite = MutableLiveData<UserSite?>()

    /**
     * The account whose session the splash checks before it syncs the user.
     */
    val accountManager = AccountManager(repository)

    private val localeLoaded = MutableLiveData<Boolean>()

    init {
        // The splash starts by bringing the localization up to date (the hash, then the strings
        // when the hash changed); true when that is done, false when it failed.
        NetworkConnectivity.getStatus(context)
            .flatMap { fetchLocale(LocalizationManager.getLocaleKey()) }
            .retryWhen { handleError(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                localeLoaded.value = true
            }, ErrorHandler(context) {
                localeLoaded.value = false
            })
            .also { disposables.add(it) }
    }

    fun isLoadingLiveData(): LiveData<Boolean> = localeLoaded

    /**
     * Loads the profile; it then posts freeAccess, or offlineFlag for a user who is neither busy
     * nor paid, or unauthorizedFlag.
     */
    fun syncUser() {
        loadUserInfo()
    }
}
