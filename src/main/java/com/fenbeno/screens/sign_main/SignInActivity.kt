/*
 * Signs the user in by email and password, by Google or by Facebook, and links to account creation
 * and password recovery. setupViews localizes every label and hint, and setupData attaches the
 * click handlers. The email button builds an Rx chain over the view model, while the social
 * buttons call view-model launch methods. onActivityResult forwards every result to the view
 * model's callbackManager and sends Google results to handleGoogleSignInResult. Whatever
 * resultLiveData emits opens MainActivity with that site and clears the task.
 */
package com.fenbeno.screens.sign_main

import unnamed.ServiceRestartRunnable as LoginActions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.model.UserSite
import app.error.ErrorHandler
import app.ui.openUrl
import app.localization.setLocalizedText as localize
import app.localization.setLocalizedHint as localizeHint
import app.network2.NetworkCheckSource
import app.auth.login.LoginErrorHandler as LoginErrorCallback
import app.auth.login.IgnoreConsumer as LoginNextConsumer
import app.auth.login.CurrentUserMapper as LoginProfileMapper
import app.auth.login.Md5LoginMapper as LoginRequestMapper
import app.auth.login.ConnectionCheckMapper as LoginResultMapper
import app.auth.login.LoginStateMapper as LoginSitesMapper
import app.auth.login.ClearConsumer as LoginStartConsumer
import app.auth.login.ProfileUpdater as LoginTokenConsumer
import app.auth.login.UpdateResultConsumer as LoginSitesConsumer
import app.auth.login.LoginViewModel
import app.base.BaseActivity
import app.base.BillingViewModel
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInActivity : BaseActivity(R.layout.activity_sign_in) {

    private val viewModel: LoginViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getPrimaryColor() = R.color.createAccountBgTop

    /**
     * The base class receives these buttons and fields through this override. The list is rebuilt
     * with fresh findViewById lookups on each call.
     */
    override fun getDisableableViews(): List<View> {
        return listOf(
            findViewById<AppCompatButton>(R.id.sign_up),
            findViewById<AppCompatButton>(R.id.sign_in),
            findViewById<AppCompatButton>(R.id.forgot_pass),
            findViewById<AppCompatButton>(R.id.sign_in_google),
            findViewById<AppCompatButton>(R.id.sign_in_fb),
            findViewById<AppCompatEditText>(R.id.email),
            findViewById<AppCompatEditText>(R.id.password)
        )
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(R.id.logo_title).localize("signing.sign_in_to_fenbeno")
        findViewById<AppCompatButton>(R.id.sign_up).localize("signing.dont_have_account")
        findViewById<AppCompatButton>(R.id.sign_in).localize("signing.sign_in")
        findViewById<AppCompatButton>(R.id.forgot_pass).localize("signing.forgot_password")
        findViewById<AppCompatButton>(R.id.sign_in_google).localize("signing.sign_in_google")
        findViewById<AppCompatButton>(R.id.sign_in_fb).localize("signing.sign_in_facebook")
        findViewById<AppCompatEditText>(R.id.email).localizeHint("signing.email_address")
        findViewById<AppCompatEditText>(R.id.password).localizeHint("signing.password")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.resultLiveData.observe(this) { openMainWithSite(it) }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callbackManager sees every result, whatever its request code, before the base class
        // does. Only the Google request code is then routed to handleGoogleSignInResult.
        viewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Google sign-in request
            9002 -> viewModel.handleGoogleSignInResult(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.signUpMode = false
    }

    override fun setupData() {
        findViewById<AppCompatButton>(R.id.sign_up).setOnClickListener {
            startActivity(Intent(this, SignMainActivity::class.java))
        }
        findViewById<AppCompatButton>(R.id.forgot_pass).setOnClickListener {
            openUrl("https://online.example/forgot.html")
        }
        findViewById<AppCompatButton>(R.id.sign_in_google).setOnClickListener {
            viewModel.launchGoogleSignIn(this)
        }
        findViewById<AppCompatButton>(R.id.sign_in_fb).setOnClickListener {
            viewModel.launchFacebookLogin(this)
        }
        findViewById<AppCompatButton>(R.id.sign_in).setOnClickListener {
            // Only a null Editable stops the click, so empty strings are passed to
            // LoginRequestMapper unchanged.
            val email = findViewById<AppCompatEditText>(R.id.email).text?.toString()
            val password = findViewById<AppCompatEditText>(R.id.password).text?.toString()
            if (email == null || password == null) return@setOnClickListener
            val vm = viewModel
            // Subscribed on an io thread, the chain runs in order: the network check,
            // LoginRequestMapper with the entered credentials, LoginTokenConsumer,
            // LoginProfileMapper, LoginSitesMapper and LoginSitesConsumer, and finally
            // LoginResultMapper. Results are observed on the main thread, where LoginNextConsumer
            // takes each item and LoginActions(0, vm) runs on completion. LoginActions(1, vm) runs
            // after the chain terminates, whether it succeeds or fails. A failure at any step
            // skips the steps after it and reaches the ErrorHandler.
            Flowable.create(NetworkCheckSource(vm.context), BackpressureStrategy.LATEST)
                .flatMap(LoginRequestMapper(vm, email, password))
                .doOnNext(LoginTokenConsumer(vm))
                .flatMap(LoginProfileMapper(vm))
                .flatMap(LoginSitesMapper(vm))
                .doOnNext(LoginSitesConsumer(vm))
                .doOnSubscribe(LoginStartConsumer(vm))
                .doAfterTerminate(LoginActions(1, vm))
                .map(LoginResultMapper(vm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    LoginNextConsumer,
                    ErrorHandler(vm.context, LoginErrorCallback(vm)),
                    LoginActions(0, vm)
                )
                .addTo(vm.disposables)
        }
    }

    private fun openMainWithSite(site: UserSite?) {
        val intent = Intent(this, MainActivity::class.java)
        // The site may be null and is put into the extra as it is.
        intent.putExtra("site", site)
        // CLEAR_TASK together with NEW_TASK empties the task, so MainActivity becomes its root and
        // pressing back does not return to sign-in.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
        finish()
    }
}
