/*
 * Runs the sign-up screen: it puts the shared LoginViewModel into sign-up mode, fills in localized
 * texts and wires the email, Facebook and Google buttons to sign-up work. The email path builds an
 * RxJava chain that starts from NetworkCheckSource and runs through mappers and consumers built
 * from the view model and the entered email and password. The chain works on the io scheduler,
 * reports on the main thread and is owned by viewModel.disposables. Whatever path succeeds ends in
 * resultLiveData, whose observer opens MainActivity with the site. Third-party sign-in results
 * come back through onActivityResult.
 */
package com.fenbeno.screens.sign_main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.res.ViewIds
import app.error.ErrorHandler
import app.model.UserSite
import app.localization.setLocalizedHint
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.base.BaseActivity
import app.base.BillingViewModel as BaseViewModel
import app.auth.login.LoginViewModel
import app.auth.login.ResetConsumer as SignUpCheck
import app.auth.login.SessionRefreshMapper as SignUpCompletionMapper
import app.auth.login.SessionStarter as SignUpConsumer
import app.auth.login.SignupErrorHandler as SignUpErrorCallback
import app.auth.login.RetryFlowMapper as SignUpFallback
import app.auth.login.NetworkCheckMapper as SignUpFollowUpMapper
import app.auth.login.ChangeCredentialsMapper as SignUpMapper
import app.auth.login.NoOpConsumer as SignUpNextConsumer
import app.auth.login.SettingsUpdater as SignUpResultConsumer
import app.auth.login.CurrentUserMapper as SignUpResultMapper
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ServiceStopRunnable as LoginViewModelActions

class SignUpActivity : BaseActivity(R.layout.activity_sign_up) {

    /**
     * Resolved lazily through Koin's viewModel() delegate, so the instance survives configuration
     * changes together with its disposables and flags.
     */
    private val viewModel: LoginViewModel by viewModel()

    /**
     * Hands BaseActivity the same instance this screen uses, so base-class observing and disposal
     * act on the sign-up view model.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun observeViewModel() {
        super.observeViewModel()
        // The observer is bound to this activity's lifecycle, so an emission navigates only while
        // the screen is at least started, and every emission opens the main screen.
        viewModel.resultLiveData.observe(this) {
            navigateToMain(it)
        }
    }

    override fun getPrimaryColor(): Int {
        return R.color.createAccountBgTop
    }

    override fun getDisableableViews(): List<View> {
        // The list is rebuilt with findViewById on every call, so it always holds the current
        // instances of the two social buttons, the start button and both input fields.
        return listOf<View>(
            findViewById<AppCompatButton>(ViewIds.continue_google),
            findViewById<AppCompatButton>(ViewIds.continue_fb),
            findViewById<AppCompatButton>(ViewIds.get_started),
            findViewById<AppCompatEditText>(ViewIds.email),
            findViewById<AppCompatEditText>(ViewIds.password)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set after super.onCreate returns, so any code the base onCreate runs still sees
        // the view model's previous signUpMode value.
        viewModel.signUpMode = true
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.logo_title).setLocalizedText("signing.create_account")
        findViewById<AppCompatTextView>(ViewIds.logo_subtitle).setLocalizedText("signing.lead_more_customers")
        findViewById<AppCompatButton>(ViewIds.get_started).setLocalizedText("pretrial.get_started")
        findViewById<AppCompatButton>(ViewIds.continue_fb).setLocalizedText("signing.continue_facebook")
        findViewById<AppCompatButton>(ViewIds.continue_google).setLocalizedText("signing.continue_google")
        findViewById<AppCompatEditText>(ViewIds.email).setLocalizedHint("signing.email_address")
        findViewById<AppCompatEditText>(ViewIds.password).setLocalizedHint("signing.password")
    }

    override fun setupData() {
        findViewById<View>(ViewIds.get_started).setOnClickListener {
            // Editable text is nullable, but an empty field gives "" rather than null, so empty
            // email or password still passes the check below and starts the chain.
            val e = findViewById<AppCompatEditText>(ViewIds.email).text?.toString()
            val p = findViewById<AppCompatEditText>(ViewIds.password).text?.toString()
            if (e != null && p != null) {
                // LATEST backpressure keeps only the newest network-check item if downstream lags.
                // doOnSubscribe runs SignUpCheck at each subscription, and doAfterTerminate runs
                // after completion or error. retryWhen resubscribes the whole upstream, including
                // doOnSubscribe, whenever SignUpFallback's signal emits.
                val disposable = Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
                    .flatMap(SignUpMapper(viewModel, e, p))
                    .doOnNext(SignUpConsumer(viewModel))
                    .flatMap(SignUpResultMapper(viewModel))
                    .doOnNext(SignUpResultConsumer(viewModel))
                    .flatMap(SignUpFollowUpMapper(viewModel))
                    .flatMap(SignUpCompletionMapper(viewModel))
                    .doOnSubscribe(SignUpCheck(viewModel))
                    .doAfterTerminate(LoginViewModelActions(1, viewModel))
                    .retryWhen(SignUpFallback(viewModel))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SignUpNextConsumer,
                        ErrorHandler(viewModel.context, SignUpErrorCallback(viewModel)),
                        LoginViewModelActions(0, viewModel)
                    )
                // Every click adds a new subscription to the same composite, and earlier ones are
                // not cancelled, so repeated taps can run several chains at once.
                disposable.addTo(viewModel.disposables)
            }
        }
        findViewById<View>(ViewIds.continue_fb).setOnClickListener {
            // The activity is passed in so the view model can launch the flow from it, and the
            // result returns through onActivityResult.
            viewModel.launchFacebookLogin(this)
        }
        findViewById<View>(ViewIds.continue_google).setOnClickListener {
            viewModel.launchGoogleSignIn(this)
        }
    }

    private fun navigateToMain(site: UserSite?) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("site", site)
            // NEW_TASK with CLEAR_TASK wipes the existing task so MainActivity becomes its root,
            // and Back cannot return to sign-up.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager sees every result, whatever its request code, before the
        // Google-specific check below.
        viewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Request code of the Google sign-in flow
        if (requestCode == 9002) {
            viewModel.handleGoogleSignInResult(data)
        }
    }
}
