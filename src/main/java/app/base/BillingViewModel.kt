/*
 * Backs screens that load a user profile, a site list and localized strings, and that sell a
 * subscription through Google Play Billing. Network work runs as RxJava chains that start with a
 * connectivity check, show and hide the loading flag around the request, retry through handleError
 * and post failures to errorMessage. Billing follows a fixed order: connectBillingClient starts
 * the connection, onBillingSetupFinished queries SKU details for the user's plan into the SKU live
 * data, launchBillingFlow buys the first of those, and onPurchasesUpdated sends the purchase token
 * to the server. Every Rx subscription goes into disposables, which onCleared disposes.
 */
package app.base

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.ErrorHandler
import app.error.NoInternetException
import app.error.UnauthorizedException
import app.livedata.SingleLiveEvent
import app.localization.LocalizationManager
import app.model.ApiResponse
import app.model.HashHolder
import app.model.LocaleResponse
import app.model.UserInfo
import app.model.UserSite
import app.network.NetworkConnectivity
import app.repo.SiteRepository
import app.ui.isTrue
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synevik.library.core.SyneVik
import com.synevik.library.core.models.user.HCUser
import com.fenbeno.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.net.ProtocolException
import java.util.concurrent.TimeUnit

/**
 * Acts as its own Play Billing purchase and connection listener, so the billing client built here
 * calls back into this same instance.
 */
abstract class BillingViewModel(
    val context: Context,
    val repository: SiteRepository
) : ViewModel(), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Holds every Rx subscription started by this class, so clearing the ViewModel stops pending
     * requests.
     */
    val disposables = CompositeDisposable()

    /**
     * Kept as a Lazy object rather than a delegate, so the LiveData is created only when
     * getSkuDetailsLiveData first reads value; paywall, offlineFlag and closeEvent work the same
     * way.
     */
    private val skuDetailsLiveData = lazy { MutableLiveData<List<SkuDetails>>() }
    val selectedSubscription = MutableLiveData<UserSite>()
    val purchaseSuccess = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val premium = MutableLiveData<Boolean>()
    private val paywall = lazy { MutableLiveData<Boolean>() }
    val freeAccess = MutableLiveData<Boolean>()
    val unauthorizedFlag by lazy { MutableLiveData<Boolean>() }
    private val offlineFlag = lazy { MutableLiveData<Boolean>() }
    val errorMessage = MutableLiveData<String>()
    private val closeEvent = lazy { SingleLiveEvent<Boolean>() }

    // SKUs offered for each plan code
    private val skuMap = lazy {
        // Kotlin mapOf keeps insertion order, so keys.last() in onBillingSetupFinished is 3, and
        // its list is the fallback for unknown plan codes.
        mapOf(
            1 to listOf("monthly30"),
            2 to listOf("monthly30"),
            3 to listOf("monthly40")
        )
    }
    /**
     * Built on first use, with this ViewModel as the purchase listener; the billing library
     * requires enablePendingPurchases before build.
     */
    private val billingClient = lazy {
        BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }
    /**
     * Requests an ID token for the server client ID from resources, plus the email; the client is
     * created only when getSignInClient is first called.
     */
    private val signInClient = lazy {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.web_server_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(context, options)
    }
    /**
     * Read once from the repository at construction; after that, setLocaleKey is the only writer.
     */
    var localeKey: String = repository.getSettingsValue()
        private set
    /**
     * Both are snapshots of repository values taken when the ViewModel is built; handleUser later
     * updates the repository but not these properties.
     */
    var isSubscribed = repository.spIsPremium

    var autoRenew = repository.busy

    /**
     * A null response, or one with null or empty data, leaves the stored strings unchanged.
     */
    fun cacheLocale(response: LocaleResponse?) {
        if (!response?.data.isNullOrEmpty()) {
            response?.data?.let { LocalizationManager.putLocalizedStrings(it) }
        }
    }

    /**
     * Defaults to the key LocalizationManager currently holds. The chain has no subscribeOn, so it
     * starts on the calling thread and only delivers results on the main thread. An
     * UnauthorizedException that survives handleError also raises unauthorizedFlag.
     */
    fun observeLocale(localeKey: String = LocalizationManager.getLocaleKey()) {
        NetworkConnectivity.getStatus(context)
            .doOnSubscribe { showLoading() }
            .doAfterTerminate { hideLoading() }
            .flatMap { fetchLocale(localeKey) }
            .retryWhen { handleError(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
            }, ErrorHandler(context) {
                hideLoading()
                postError(it.message.toString())
                if (it is UnauthorizedException) {
                    unauthorizedFlag.postValue(true)
                }
            })
            .also { disposables.add(it) }
    }

    fun showLoading() {
        loading.postValue(true)
    }

    /**
     * Selects the site whose siteId equals the stored settings value; if none matches, null is
     * posted, and a response with null data posts nothing. Unlike the other loaders, an
     * UnauthorizedException here only shows the message.
     */
    open fun loadSites() {
        NetworkConnectivity.getStatus(context)
            .flatMap { repository.getSites() }
            .doOnSubscribe { showLoading() }
            .doAfterTerminate { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen { handleError(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val sites = response.data ?: return@subscribe
                selectedSubscription.postValue(sites.firstOrNull { it.siteId == repository.getSettingsValue() })
            }, ErrorHandler(context) {
                hideLoading()
                postError(it.message.toString())
            })
            .also { disposables.add(it) }
    }

    /**
     * Order matters: handleUser stores the profile before the locale fetch, so its
     * LocalizationManager.setLocaleKey call runs before this chain reads getLocaleKey.
     * purchaseSuccess is raised together with loading while the chain runs.
     */
    fun loadUserInfo() {
        NetworkConnectivity.getStatus(context)
            .flatMap { repository.getProfile() }
            .doOnNext { handleUser(it.data) }
            .flatMap { fetchLocale(LocalizationManager.getLocaleKey()) }
            .doOnSubscribe {
                showLoading()
                showPurchaseSuccess()
            }
            .doAfterTerminate {
                hideLoading()
                hidePurchaseSuccess()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen { handleError(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, ErrorHandler(context) {
                hideLoading()
                postError(it.message.toString())
                if (it is UnauthorizedException) {
                    unauthorizedFlag.postValue(true)
                }
            }, {
                // Runs on completion, after every stage has finished, and reads the user from the
                // repository rather than from the response.
                val user = repository.userInfo
                FirebaseAnalytics.getInstance(context).setUserId(user.accountId.toString())
                SyneVik.updateUser(
                    HCUser.Builder()
                        .withName(user.fullName())
                        .withEmail(user.email)
                        .withUserId(user.accountId.toString())
                        .build()
                )
                // Example: busy not true and isPaid false raises the offline flag; if either one
                // holds, freeAccess is posted instead.
                if (!user.busy.isTrue() && !user.isPaid) {
                    getOfflineFlag().postValue(true)
                } else {
                    freeAccess.postValue(true)
                }
            })
            .also { disposables.add(it) }
    }

    fun getCurrentUser(): UserInfo? = repository.userInfo

    fun hideLoading() {
        loading.postValue(false)
    }

    fun showPurchaseSuccess() {
        purchaseSuccess.postValue(true)
    }

    fun hidePurchaseSuccess() {
        purchaseSuccess.postValue(false)
    }

    /**
     * Buys only the first SKU details entry, and does nothing until onBillingSetupFinished has
     * posted a non-empty list that the main thread has delivered.
     */
    fun launchBillingFlow(activity: Activity) {
        val skuDetails = getSkuDetailsLiveData().value?.getOrNull(0) ?: return
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        getBillingClient().launchBillingFlow(activity, params)
    }

    fun connectBillingClient() {
        getBillingClient().startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A missing user counts as plan "1"; a plan code that does not parse, or is not a key,
            // falls back to the last key. Example: planCode "2" gives monthly30, while "9" or
            // "abc" gives key 3's monthly40.
            val skuList = getSkuMap()[(getCurrentUser()?.planCode ?: "1").toIntOrNull()]
                ?: getSkuMap()[getSkuMap().keys.last()]
            if (skuList.isNullOrEmpty()) {
                FirebaseCrashlytics.getInstance().log("Can't find any SKU")
                return
            }
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(ArrayList(skuList.toList()))
                .setType(BillingClient.SkuType.SUBS)
                .build()
            getBillingClient()
                .querySkuDetailsAsync(params) { _, skuDetailsList ->
                    getSkuDetailsLiveData().postValue(skuDetailsList)
                }
        } else {
            // Setup failures are only logged to Crashlytics; nothing is posted to the UI and no
            // reconnect is started here.
            FirebaseCrashlytics.getInstance().log(billingResult.debugMessage)
        }
    }

    override fun onBillingServiceDisconnected() {

    }

    /**
     * Only the first purchase in the list is sent, and only when its token is non-empty; results
     * such as a user cancel land in the else branch and are only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchases = list?.firstOrNull() ?: return
            if (purchases.purchaseToken.isNotEmpty()) {
                NetworkConnectivity.getStatus(context)
                    .flatMap {
                        // The server call gets the token, SKU and order ID; on success,
                        // purchaseSuccess is lowered and the response goes to SubscriptionConsumer
                        // together with this ViewModel.
                        repository.remoteStore.playMarketPurchase(purchases.purchaseToken,
                            purchases.sku,
                            purchases.orderId)
                    }
                    .doOnSubscribe {
                        showLoading()
                    }
                    .doAfterTerminate { hideLoading() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hidePurchaseSuccess()
                        SubscriptionConsumer(this).accept(it)
                    }, ErrorHandler(context) {
                        hideLoading()
                        postError(it.message.toString())
                    })
                    .also { disposables.add(it) }
            }
        } else {
            FirebaseCrashlytics.getInstance().log(billingResult.debugMessage)
        }
    }

    // Skips downloading the locale when the stored hash still matches
    fun fetchLocale(localeKey: String): Flowable<LocaleResponse> = repository.remoteStore.getLocalizationHash(localeKey)
        .onErrorReturn { ApiResponse<HashHolder>().apply { data = HashHolder() } }
        .flatMap {
            val hash = it.data?.hash
            // A null hash never equals the stored string, so the full localization is requested; a
            // match emits an empty LocaleResponse instead of downloading.
            if (hash != "" && hash == (LocalizationManager.preferences.getString("_hash", null) ?: "")) {
                Flowable.just(LocaleResponse())
            } else {
                repository.remoteStore.getLocalization(localeKey)
            }
        }
        .doOnNext {
            cacheLocale(it)
        }

    fun setLocaleKey(value: String) {
        // The string "-1" is ignored and the previous key is kept.
        if (value != (-1).toString()) {
            localeKey = value
        }
    }

    fun handleUser(profile: UserInfo?) {
        // A null profile is ignored; otherwise each field is written through the repository or
        // LocalizationManager.
        profile ?: return
        repository.localStore.saveUserInfo(profile)
        repository.localStore.saveAccountId(profile.accountId)
        repository.saveAuthToken(profile.authToken)
        repository.saveSpIsPremium(profile.isPaid)

        repository.busy = profile.busy.isTrue()

        repository.saveEmail(profile.email)
        LocalizationManager.setLocaleName(profile.languageName)
        LocalizationManager.setLocaleKey(profile.language)
    }

    fun postError(message: String) {
        // postValue lets callers on any thread report errors; if several posts arrive before the
        // main thread runs, only the last message is delivered.
        errorMessage.postValue(message)
    }

    override fun onCleared() {
        // Runs when the ViewModel is cleared, so no in-flight chain posts to its LiveData
        // afterwards.
        disposables.dispose()
        disposables.clear()
    }

    fun getBillingClient(): BillingClient = billingClient.value

    fun getSkuDetailsLiveData() = skuDetailsLiveData.value

    fun getSkuMap() = skuMap.value

    fun getSignInClient() = signInClient.value

    fun getPaywallFlag() = paywall.value

    fun getOfflineFlag() = offlineFlag.value

    fun getCloseEvent() = closeEvent.value

    /**
     * Adapts an error stream of unknown type by casting each item to Throwable; an item that is
     * not a Throwable fails the stream with a ClassCastException.
     */
    fun handleErrors(flowableError: Flowable<*>): Flowable<out Any> = handleError(flowableError.cast(Throwable::class.java))

    // Waits a second when offline, passes protocol and HTTP errors on, retries once on anything else
    fun handleError(flowableError: Flowable<Throwable>): Flowable<out Any> {
        // The counter lives in this call, so under retryWhen it counts across all resubscriptions
        // of one subscription. Example: an IOException resubscribes once, and a second IOException
        // is passed on. NoInternetException never uses up the count and retries every second
        // without limit. Short-circuiting means protocol and HTTP errors do not increment it.
        var retries = 0
        return flowableError.flatMap<Any> { e ->
            e.printStackTrace()
            when {
                e is NoInternetException -> Flowable.timer(1, TimeUnit.SECONDS)
                // Zipping a single item with range(1, 3) emits only one value. Such errors
                // therefore cause one resubscription in total, while ProtocolException and
                // HttpException reach the ErrorHandler.
                e !is ProtocolException && e !is HttpException && retries++ < 1 ->
                    Flowable.zip(
                        Flowable.just(e),
                        Flowable.range(1, 3),
                        BiFunction<Throwable, Int, Int> { _, attempt -> attempt }
                    )
                else -> Flowable.error(e)
            }
        }
    }
}
