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
import app.core.data.util.isDateActive
import app.core.data.util.showToast
import app.core.data.util.track
import app.base.BillingViewModel
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import org.json.JSONException
import unnamed.ServiceStartRunnable
import java.util.Collections
import java.util.UUID

class LoginViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {
    /**
     * Must stay an l.f.e0.d instance; launchFacebookLogin throws FacebookException for any other
     * implementation.
     */
    val callbackManager: l.f.f = l.f.e0.d()
    val resultLiveData = SingleLiveEvent<UserSite?>()
    /**
     * Set to the first site by applyLoginResponse and posted by updateLoginState; it may stay
     * null.
     */
    var selectedItem: UserSite? = null
    /**
     * Chooses which of the two pipelines handleFacebookToken and handleGoogleSignInResult run.
     */
    var signUpMode = true

    fun launchFacebookLogin(activity: Activity) {
        val requestCodeOffset = l.f.e0.d.b.Login
        // A still valid access token is used directly instead of starting a new login.
        val currentToken = l.f.a_2.b()
        if (currentToken != null && !currentToken.e()) {
            handleFacebookToken(currentToken)
            return
        }
        val facebookLogin = l.f.f0.u.a()
        val manager = callbackManager
        val callback = object : l.f.g<l.f.f0.w> {
            override fun a(loginResult: l.f.f0.w) {
                handleFacebookToken(loginResult.a)
            }

            override fun c(exception: FacebookException) {
                exception.printStackTrace()
            }

            override fun b() {}
        }
        // Checked before anything is registered, so a wrong manager leaves no callback behind.
        if (manager !is l.f.e0.d) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val facebookRequestCode = requestCodeOffset.f()
        val loginCallback = l.f.f0.r(facebookLogin, callback)
        l.f.e0.b0_2.d(loginCallback, "callback")
        // Keyed by the request code taken from requestCodeOffset, and registered before the
        // activity is started.
        manager.a.put(facebookRequestCode, loginCallback)

        val loginManager = l.f.f0.u.a()
        // The list is empty, so the check below never throws and the request carries an empty
        // permission set.
        val permissions: Collection<String> = arrayListOf()
        for (permission in permissions) {
            if (!l.f.f0.u.b(permission)) {
                val message = String.format(
                    "Cannot pass a read permission (%s) to a request for publish authorization",
                    permission
                )
                throw FacebookException(message)
            }
        }
        val loginBehavior = loginManager.a
        // Copied into an unmodifiable set so the request does not share the caller's collection.
        val permissionSet = Collections.unmodifiableSet(HashSet(permissions))
        val defaultAudience = loginManager.b_3
        val authType = loginManager.d
        l.f.e0.b0_2.f()
        val applicationId = l.f.i.c
        // A fresh id for every launch.
        val authId = UUID.randomUUID().toString()
        val request = l.f.f0.o.d(loginBehavior, permissionSet, defaultAudience, authType, applicationId, authId)
        request.j = l.f.a_2.d()
        l.f.e0.b0_2.d(activity, "activity")
        val loginLogger = d0.a0.u.a(activity)
        if (loginLogger != null) {
            val startBundle = l.f.f0.q.b(request.i)
            try {
                val extras = n0.b.b()
                extras.v("login_behavior", request.e.toString())
                // The same request code is passed to startActivityForResult below.
                extras.t("request_code", l.f.f0.o.i())
                extras.v("permissions", TextUtils.join(",", request.f))
                extras.v("default_audience", request.g.toString())
                extras.v("isReauthorize", if (request.j) java.lang.Boolean.TRUE else java.lang.Boolean.FALSE)
                if (loginLogger.c != null) {
                    extras.v("facebookVersion", loginLogger.c)
                }
                // A JSONException drops only the extras; the start event is still logged when
                // l.f.i.d() allows it.
                startBundle.putString("6_extras", extras.toString())
            } catch (e: JSONException) {
            }
            val eventLogger = loginLogger.a
            if (l.f.i.d()) {
                eventLogger.a.h("fb_mobile_login_start", null, startBundle)
            }
        }
        l.f.e0.d.b(requestCodeOffset.f(), l.f.f0.t(loginManager))
        val intent = Intent()
        l.f.e0.b0_2.f()
        // The explicit target resolves only if FacebookActivity is declared in the manifest;
        // otherwise started stays false.
        intent.setClass(l.f.i.k, FacebookActivity::class.java)
        intent.setAction(request.e.toString())
        val bundle = Bundle()
        bundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", bundle)
        l.f.e0.b0_2.f()
        var started = false
        if (l.f.i.k.packageManager.resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, l.f.f0.o.i())
                started = true
            } catch (e: ActivityNotFoundException) {
            }
        }
        // The failure is reported to the login manager first and then thrown, so callers must
        // expect FacebookException.
        if (!started) {
            val exception = FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
            loginManager.c(activity, l.f.f0.o.e.b.ERROR, null, exception, false, request)
            throw exception
        }
    }

    fun launchGoogleSignIn(activity: Activity) {
        val signInClient = signInClient
        val clientContext = signInClient.a
        val intent: Intent
        // The sign-in intent depends on the client's implementation mode.
        when (l.i.a.c.b.a.d.h.a[signInClient.c() - 1]) {
            1 -> {
                val options = signInClient.c as GoogleSignInOptions
                l.i.a.c.b.a.d.c.g.a.a("getFallbackSignInIntent()")
                intent = l.i.a.c.b.a.d.c.g.b(clientContext, options)
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN")
            }
            2 -> intent = l.i.a.c.b.a.d.c.g.b(clientContext, signInClient.c as GoogleSignInOptions)
            else -> {
                val options = signInClient.c as GoogleSignInOptions
                l.i.a.c.b.a.d.c.g.a.a("getNoImplementationSignInIntent()")
                intent = l.i.a.c.b.a.d.c.g.b(clientContext, options)
                intent.setAction("com.google.android.gms.auth.NO_IMPL")
            }
        }
        // The result arrives in onActivityResult under request code 9002.
        activity.startActivityForResult(intent, 9002)
    }

    fun handleFacebookToken(token: l.f.a_2) {
        val accessToken = token.i_3
        // In both branches a null token only shows a toast and makes no request.
        if (signUpMode) {
            if (accessToken != null) {
                // The subscription is added to disposables along with the view model's other work.
                i0.b.c.g(NetworkCheckSource(context), i0.b.a_2.LATEST)
                    .l(TokenLoginMapper(this, accessToken))
                    .i(
                        LoginStartConsumer(
                            this
                        ), i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.q.b.a_2.b
                    )
                    .l(FetchLocaleMapper(this))
                    .l(StartLoginMapper(this))
                    .j(LoginErrorConsumer(this))
                    .i(i0.b.q.b.a_2.c, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, LoginDoneAction(this))
                    .r(LoginResultMapper(this))
                    .v(i0.b.s.a_2.b_3)
                    .q(i0.b.n.a.a_2.a())
                    .s(
                        LoginSuccessConsumer(
                            this
                        ),
                        ErrorHandler(
                            context,
                            LoginErrorHandler(this)
                        ), i0.b.q.b.a_2.b, i0.b.q.e.a.m.INSTANCE
                    ).track(disposables)
            } else {
                showToast(context, "Something went wrong")
            }
        } else {
            if (accessToken != null) {
                i0.b.c.g(NetworkCheckSource(context), i0.b.a_2.LATEST)
                    .l(TokenMapper<Any?, ApiResponse<UserInfo>>(this, accessToken))

                    .i(
                        LoginResultHandler(this),
                        i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.q.b.a_2.b
                    )
                    .l(ProfileMapper(this))
                    .l(SignUpMapper(this))
                    .j(SignUpErrorConsumer(this))
                    .i(i0.b.q.b.a_2.c, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b,
                        ServiceStartRunnable(
                            1,
                            this
                        )
                    )
                    .r(SignUpResultMapper(this))
                    .v(i0.b.s.a_2.b_3)
                    .q(i0.b.n.a.a_2.a())
                    .s(
                        IgnoredConsumer,
                        ErrorHandler(
                            context,
                            SignUpErrorHandler(this)
                        ),
                        ServiceStartRunnable(0, this),
                        i0.b.q.e.a.m.INSTANCE
                    )
                    .track(disposables)
            } else {
                showToast(context, "Something went wrong")
            }
        }
    }
    /**
     * Item consumer for signInGoogle; it discards each response.
     */
    private object SuccessIgnorer : i0.b.p.c<ApiResponse<UserInfo>> {
        override fun f(loginResponse: ApiResponse<UserInfo>) {}
    }

    /**
     * Item consumer for signUpGoogle; it discards each response, as SuccessIgnorer does.
     */
    private object ErrorIgnorer : i0.b.p.c<ApiResponse<UserInfo>> {
        override fun f(loginResponse: ApiResponse<UserInfo>) {}
    }

    fun handleGoogleSignInResult(intent: Intent?) {
        val data = l.i.a.c.b.a.d.c.g.a(intent)
        val fish = data.f
        val task = (if (data.e.j() && fish != null) l.i.a.c.e.q.f.C0(fish) else l.i.a.c.e.q.f.B0(
            d0.a0.u.P(data.e)
        ))
        try {
            val signInAccount = task.i(ApiException::class.java) as GoogleSignInAccount?
            val token = signInAccount?.g
            // A missing account leaves token null, which both signUpGoogle and signInGoogle answer
            // with a toast.
            if (signUpMode) {
                signUpGoogle(token)
            } else {
                signInGoogle(token)
            }
        } catch (e: ApiException) {
            // ApiException is only printed; the user gets no message and neither Google method
            // runs.
            e.printStackTrace()
        }
    }

    fun signInGoogle(token: String?) {
        if (token != null) {
            i0.b.c.g(NetworkCheckSource(context), i0.b.a_2.LATEST)
                .l(i0.b.p.d { _: Boolean ->
                    repository.remoteStore.signInGoogle(token)
                })
                .i(i0.b.p.c { loginResponse: ApiResponse<UserInfo> ->
                    handleUserInfo(loginResponse.data)
                }, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.q.b.a_2.b)
                .l(i0.b.p.d { hen: Any? ->
                    fetchLocale(LocalizationManager.getLocaleKey())
                })
                .l(i0.b.p.d { shark: Any? ->
                    startLoginFlow(this)
                })
                .j(i0.b.p.c { _: n0.e.c ->
                    showLoading()
                    // Runs on subscription and is paired with the hideLoading call further down.
                    onRequestStarted()
                }
                )
                .i(i0.b.q.b.a_2.c, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.p.a_2 {
                    hideLoading()
                    hidePurchaseSuccess()
                })
                .r(i0.b.p.d { chagen: i0.b.c<Any> -> handleErrors(chagen) })
                .v(i0.b.s.a_2.b_3)
                .q(i0.b.n.a.a_2.a())
                .s(
                    SuccessIgnorer,
                    ErrorHandler(
                        context
                    ) { ex ->
                        signInClient.b()
                        // A null message is posted as the text "null", since toString is called on
                        // the nullable value.
                        postError(ex.message.toString())
                    },
                    i0.b.p.a_2 {
                        // Completion clears the local store before updateLoginState reads
                        // repository.userInfo.
                        repository.localStore.clear()
                        updateLoginState(this)
                    }, i0.b.q.e.a.m.INSTANCE
                )
                .track(disposables)
        } else {
            showToast(context, "Something went wrong signInGoogle")
        }
    }

    fun signUpGoogle(token: String?) {
        if (token != null) {
            i0.b.c.g(NetworkCheckSource(context), i0.b.a_2.LATEST)
                .l(i0.b.p.d { _: Boolean ->
                    val uuid = repository.deviceId
                    // Sign-up sends the device id along with the token; sign-in sends the token
                    // alone.
                    repository.remoteStore.signUpGoogle(token, uuid)
                })
                .i(i0.b.p.c { loginResponse: ApiResponse<UserInfo> ->
                    handleUserInfo(loginResponse.data)
                }, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.q.b.a_2.b)
                .l(i0.b.p.d { hen: Any? ->
                    fetchLocale(LocalizationManager.getLocaleKey())
                })
                .l(i0.b.p.d { shark: Any? ->
                    startLoginFlow(this)
                })
                .j(i0.b.p.c { _: n0.e.c ->
                    showLoading()
                    onRequestStarted()
                }
                )
                .i(i0.b.q.b.a_2.c, i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.p.a_2 {
                    hideLoading()
                    hidePurchaseSuccess()
                })
                .r(i0.b.p.d { chagen: i0.b.c<Any> -> handleErrors(chagen) })
                .v(i0.b.s.a_2.b_3)
                .q(i0.b.n.a.a_2.a())
                .s(
                    ErrorIgnorer,
                    ErrorHandler(
                        context
                    ) { ex ->
                        signInClient.b()
                        hideLoading()
                        postError(ex.message.toString())
                    },
                    i0.b.p.a_2 {
                        repository.localStore.clear()
                        updateLoginState(this)
                    }, i0.b.q.e.a.m.INSTANCE
                )
                .track(disposables)
        } else {
            showToast(context, "Something went wrong signUpGoogle")
        }
    }

    companion object {
        @JvmStatic
        fun startLoginFlow(viewModel: LoginViewModel): i0.b.c<*> {
            // This chain is spliced into the Google pipelines right after the locale fetch.
            return viewModel.repository.getSites()
                .i(BusinessListingViewModel(viewModel), i0.b.q.b.a_2.c, i0.b.q.b.a_2.b, i0.b.q.b.a_2.b)
        }

        @JvmStatic
        fun updateLoginState(viewModel: LoginViewModel) {
            val userInfo = viewModel.repository.userInfo
            // ready is recomputed from activeUntil on every call rather than kept from an earlier
            // one.
            viewModel.repository.ready = userInfo.activeUntil.isDateActive()
            // A paid account posts the result even when ready is false; otherwise only offlineFlag
            // is raised.
            if (viewModel.repository.ready || userInfo.isPaidAccount) {
                // selectedItem may be null, and resultLiveData accepts that.
                viewModel.resultLiveData.setValue(viewModel.selectedItem)
            } else {
                viewModel.offlineFlag.value = true
            }
        }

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
