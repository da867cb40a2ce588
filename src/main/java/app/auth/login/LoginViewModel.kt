/*
 * Starts Facebook and Google sign-in for a login screen and turns each returned token into an
 * RxJava chain that talks to the backend. A chain starts from NetworkCheckSource, whose Boolean
 * items each trigger the remote call. The user then goes to handleUser, and in the Google chains
 * the locale and the site list are loaded through fetchLocale and startLoginFlow. signUpMode
 * chooses which remote call and which chain a token goes through. The Google chains complete in
 * updateLoginState, which posts selectedItem to resultLiveData or raises the offline flag, and
 * every subscription is added to disposables.
 */
package app.auth.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.livedata.SingleLiveEvent
import app.localization.LocalizationManager
import app.network2.NetworkCheckSource
import app.repo.SiteRepository
import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.UserInfo
import app.model.UserSite
import app.ui.isDateActive
import app.ui.ViewUtils.showToast
import io.reactivex.rxkotlin.addTo as track
import app.base.BillingViewModel
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.reactivestreams.Subscription
import unnamed.ServiceStartRunnable
import app.auth.login.ProfileUpdater as LoginStartConsumer
import app.auth.login.ConnectionCheckMapper as FetchLocaleMapper
import app.auth.login.LogoutMapper as StartLoginMapper
import app.auth.login.ClearConsumer as LoginErrorConsumer
import app.auth.login.CleanupAction as LoginDoneAction
import app.auth.login.RetryFlowMapper as LoginResultMapper
import app.auth.login.NetworkCheckMapper as ProfileMapper
import app.auth.login.SessionRefreshMapper as SignUpMapper
import app.auth.login.ResetConsumer as SignUpErrorConsumer
import app.auth.login.SessionFlowMapper as SignUpResultMapper
import app.auth.login.ResultIgnorer as IgnoredConsumer
import app.auth.login.SignupErrorHandler as SignUpErrorHandler
import app.auth.login.SaveResultConsumer as BusinessListingViewModel
import java.util.Collections
import java.util.UUID

class LoginViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {
    /**
     * Must stay the Factory's instance; launchFacebookLogin throws FacebookException for any other
     * implementation.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Receives selectedItem from updateLoginState once the account is ready or paid; the value may
     * be null when no site was found.
     */
    val resultLiveData = SingleLiveEvent<UserSite?>()
    /**
     * Set by applyLoginResponse to the first site of a site list, or to null when the list is null
     * or empty; updateLoginState publishes it.
     */
    var selectedItem: UserSite? = null
    /**
     * True sends a Facebook token through the TokenLoginMapper chain and a Google token to
     * signUpGoogle; false uses TokenMapper (signinViaFacebook) and signInGoogle.
     */
    var signUpMode = true

    /**
     * Both the token shortcut and a successful login end in handleFacebookToken, so signUpMode
     * must already be set when this is called.
     */
    fun launchFacebookLogin(activity: Activity) {
        // A still valid access token is used directly instead of starting a new login.
        val currentToken = AccessToken.getCurrentAccessToken()
        if (currentToken != null && !currentToken.isExpired) {
            handleFacebookToken(currentToken)
            return
        }
        val facebookLogin = LoginManager.getInstance()
        val manager = callbackManager
        val callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                handleFacebookToken(loginResult.accessToken)
            }

            // Errors are only printed and onCancel does nothing, so neither case changes the view
            // model's loading or result state.
            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
            }

            override fun onCancel() {}
        }
        // registerCallback throws FacebookException for a manager the Factory did not make; the
        // callback is registered before the login screen is started.
        facebookLogin.registerCallback(manager, callback)
        // The list is empty, so the request carries an empty permission set.
        facebookLogin.logInWithReadPermissions(activity, arrayListOf())
    }

    /**
     * Opens the Google sign-in activity; handleGoogleSignInResult expects the Intent that comes
     * back for request code 9002.
     */
    fun launchGoogleSignIn(activity: Activity) {
        val signInClient = getSignInClient()
        val intent: Intent = signInClient.signInIntent
        activity.startActivityForResult(intent, 9002)
    }

    /**
     * A token whose string is null only gets a toast; otherwise signUpMode picks one of two
     * chains.
     */
    fun handleFacebookToken(token: AccessToken) {
        val accessToken = token.token
        if (signUpMode) {
            if (accessToken != null) {
                // LATEST backpressure keeps only the newest undelivered item from the network
                // source, and each item starts a login through TokenLoginMapper. doOnSubscribe and
                // doAfterTerminate sit above retryWhen, so they run again for every retried
                // attempt. subscribeOn makes the first subscription, and so the first
                // doOnSubscribe call, happen on an io thread, while observeOn delivers to the
                // subscriber on the main thread. Completion does nothing here (EMPTY_ACTION), and
                // RequestMax requests items without bound.
                Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                    .flatMap(TokenLoginMapper(this, accessToken))
                    .doOnNext(
                        LoginStartConsumer(
                            this
                        )
                    )
                    .flatMap(FetchLocaleMapper(this))
                    .flatMap(StartLoginMapper(this))
                    .doOnSubscribe(LoginErrorConsumer(this))
                    .doAfterTerminate(LoginDoneAction(this))
                    .retryWhen(LoginResultMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LoginSuccessConsumer(
                            this
                        ),
                        ErrorHandler(
                            context,
                            LoginErrorHandler(this)
                        ), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
                    ).track(disposables)
            } else {
                showToast(context, "Something went wrong")
            }
        } else {
            if (accessToken != null) {
                // TokenMapper calls signinViaFacebook, and LoginResultHandler hands the user to
                // handleUser before observeOn switches threads. doAfterTerminate and the
                // completion action each get a ServiceStartRunnable with this view model, taking 1
                // and 0 respectively. Retry placement and threading match the chain above.
                Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                    .flatMap(TokenMapper<Boolean, Flowable<ApiResponse<UserInfo>>>(this, accessToken))

                    .doOnNext(
                        LoginResultHandler(this)
                    )
                    .flatMap(ProfileMapper(this))
                    .flatMap(SignUpMapper(this))
                    .doOnSubscribe(SignUpErrorConsumer(this))
                    .doAfterTerminate(
                        ServiceStartRunnable(
                            1,
                            this
                        )
                    )
                    .retryWhen(SignUpResultMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        IgnoredConsumer,
                        ErrorHandler(
                            context,
                            SignUpErrorHandler(this)
                        ),
                        ServiceStartRunnable(0, this),
                        FlowableInternalHelper.RequestMax.INSTANCE
                    )
                    .track(disposables)
            } else {
                showToast(context, "Something went wrong")
            }
        }
    }
    /**
     * No-op onNext for signInGoogle: the site list is already handled by startLoginFlow's
     * doOnNext, and the end of the chain is handled by the completion action.
     */
    private object SuccessIgnorer : Consumer<ApiResponse<*>> {
        override fun accept(loginResponse: ApiResponse<*>) {}
    }

    /**
     * Used as signUpGoogle's onNext, not as an error handler; it ignores every item.
     */
    private object ErrorIgnorer : Consumer<ApiResponse<*>> {
        override fun accept(loginResponse: ApiResponse<*>) {}
    }

    /**
     * Routes a Google sign-in result by signUpMode; a null account gives a null token, which the
     * called method answers with a toast.
     */
    fun handleGoogleSignInResult(intent: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            // getResult throws ApiException when the Task holds a failure; the catch below only
            // prints it, so no chain starts.
            val signInAccount = task.getResult(ApiException::class.java) as GoogleSignInAccount?
            val token = signInAccount?.idToken
            if (signUpMode) {
                signUpGoogle(token)
            } else {
                signInGoogle(token)
            }
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    /**
     * Each network item calls signinViaGoogle, and the user goes to handleUser. Then fetchLocale
     * with the current locale key and startLoginFlow run in that order, and each flatMap ignores
     * the value before it.
     */
    fun signInGoogle(token: String?) {
        if (token != null) {
            Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                .flatMap(Function { _: Boolean ->
                    repository.remoteStore.signinViaGoogle(token)
                })
                .doOnNext(Consumer { loginResponse: ApiResponse<UserInfo> ->
                    handleUser(loginResponse.data)
                })
                .flatMap(Function { hen: Any? ->
                    fetchLocale(LocalizationManager.getLocaleKey())
                })
                .flatMap(Function { shark: Any? ->
                    startLoginFlow(this)
                })
                .doOnSubscribe(Consumer { _: Subscription ->
                    showLoading()
                    // Paired with hidePurchaseSuccess in doAfterTerminate; both hooks sit above
                    // retryWhen, so each retried attempt shows and hides them again.
                    showPurchaseSuccess()
                }
                )
                .doAfterTerminate(Action {
                    hideLoading()
                    hidePurchaseSuccess()
                })
                .retryWhen(Function { chagen: Flowable<Throwable> -> handleErrors(chagen) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SuccessIgnorer,
                    ErrorHandler(
                        context
                    ) { ex ->
                        getSignInClient().signOut()
                        // signOut runs first, so a later attempt starts from a signed-out Google
                        // client; a null message becomes the text "null" through toString.
                        postError(ex.message.toString())
                    },
                    Action {
                        // Runs on the main thread through observeOn, only after the site list was
                        // fetched and the chain completed without error.
                        updateLoginState(this)
                    }, FlowableInternalHelper.RequestMax.INSTANCE
                )
                .track(disposables)
        } else {
            showToast(context, "Something went wrong signInGoogle")
        }
    }

    /**
     * Same chain as signInGoogle, except that signupViaGoogle also receives repository.deviceId
     * and the error handler also calls hideLoading.
     */
    fun signUpGoogle(token: String?) {
        if (token != null) {
            Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                .flatMap(Function { _: Boolean ->
                    val uuid = repository.deviceId
                    repository.remoteStore.signupViaGoogle(token, uuid)
                })
                .doOnNext(Consumer { loginResponse: ApiResponse<UserInfo> ->
                    handleUser(loginResponse.data)
                })
                .flatMap(Function { hen: Any? ->
                    fetchLocale(LocalizationManager.getLocaleKey())
                })
                .flatMap(Function { shark: Any? ->
                    startLoginFlow(this)
                })
                .doOnSubscribe(Consumer { _: Subscription ->
                    showLoading()
                    showPurchaseSuccess()
                }
                )
                .doAfterTerminate(Action {
                    hideLoading()
                    hidePurchaseSuccess()
                })
                .retryWhen(Function { chagen: Flowable<Throwable> -> handleErrors(chagen) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ErrorIgnorer,
                    ErrorHandler(
                        context
                    ) { ex ->
                        getSignInClient().signOut()
                        hideLoading()
                        postError(ex.message.toString())
                    },
                    Action {
                        updateLoginState(this)
                    }, FlowableInternalHelper.RequestMax.INSTANCE
                )
                .track(disposables)
        } else {
            showToast(context, "Something went wrong signUpGoogle")
        }
    }

    /**
     * Static helpers that the chains call with the view model passed in explicitly.
     */
    companion object {
        @JvmStatic
        fun startLoginFlow(viewModel: LoginViewModel): Flowable<ApiResponse<List<UserSite>>> {
            return viewModel.repository.getSites()
                .doOnNext(BusinessListingViewModel(viewModel))
        }

        /**
         * Decides, after a completed login, between publishing the selected site and setting the
         * offline flag.
         */
        @JvmStatic
        fun updateLoginState(viewModel: LoginViewModel) {
            val userInfo = viewModel.repository.userInfo
            // ready is stored on the repository even when the else branch is taken.
            viewModel.repository.ready = userInfo.activeUntil.isDateActive()
            // A paid account passes even with an inactive date: isPaid true with an expired
            // activeUntil still posts selectedItem.
            if (viewModel.repository.ready || userInfo.isPaid) {
                viewModel.resultLiveData.setValue(viewModel.selectedItem)
            } else {
                // When the account is neither active nor paid, the offline flag is set to true and
                // resultLiveData is left unchanged.
                viewModel.getOfflineFlag().value = true
            }
        }

        /**
         * Picks the first site of a response whose data holds a site list and saves it. For
         * example, [A, B] selects and saves A, while a null or empty list leaves selectedItem null
         * and saves nothing.
         */
        @JvmStatic
        fun applyLoginResponse(viewModel: LoginViewModel, loginResponse: ApiResponse<*>) {
            @Suppress("UNCHECKED_CAST")
            val siteList = loginResponse.data as List<UserSite>?
            viewModel.selectedItem = siteList?.getOrNull(0)
            viewModel.selectedItem?.let {
                viewModel.repository.saveSite(it)
            }
        }
    }
}
