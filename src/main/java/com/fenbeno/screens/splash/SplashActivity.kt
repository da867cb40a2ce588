/*
 * Runs the launch screen: it applies the splash theme and translucent status bar before
 * super.onCreate, then reads any Firebase dynamic link and asks the view model to show loading.
 * From then on, view-model LiveData drives the flow. A true session result either sends the user
 * to sign-in or syncs the user, freeAccess starts the site-loading Rx chain, currentSite opens the
 * next screen, and unauthorizedFlag always goes to sign-in. The public page field picks between
 * the dashboard and the main screen. Each resume clears pending notifications.
 */
package com.fenbeno.screens.splash

import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import app.res.ViewIds
import app.error.ErrorHandler
import app.model.UserSite
import app.ui.ViewUtils
import app.network2.NetworkCheckSource
import app.notification.NotificationHelper
import app.base.BaseActivity
import app.base.BillingViewModel as BaseViewModel
import app.splash.DynamicLinkFailureListener as SplashDynamicLinkFailureListener
import app.splash.DynamicLinkSuccessListener as SplashDynamicLinkListener
import app.splash.ShowLoadingConsumer as SplashLoadCheck
import app.splash.SelectSiteConsumer as SplashLoadConsumer
import app.splash.ErrorHandler as SplashLoadErrorCallback
import app.splash.ErrorMapper as SplashLoadFallback
import app.splash.HideLoadingAction as SplashLoadFinishAction
import app.splash.LoadSitesMapper as SplashLoadMapper
import app.splash.SplashViewModel
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.sign_main.SignMainActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity(R.layout.activity_splash) {

    private val viewModel: SplashViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android applies a theme only to views created after setTheme, so this and the window
        // flags come before the base onCreate.
        setTheme(R.style.SplashTheme)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        super.onCreate(savedInstanceState)

        // The activity-scoped listener overloads detach automatically when the activity stops, so
        // late link results are not delivered to a stopped screen.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this, SplashDynamicLinkListener(this))
            .addOnFailureListener(this, SplashDynamicLinkFailureListener)
        viewModel.showLoading()
    }

    override fun onResume() {
        super.onResume()
        val notificationHelper = get<NotificationHelper>()
        // NotificationManager is taken from the helper's context. The helper's pending list is
        // emptied and all of this app's shown notifications are cancelled on each resume.
        val manager = notificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationHelper.pendingMessages.clear()
        manager.cancelAll()
    }

    override fun setupData() {
        findViewById<Button>(ViewIds.send_report).setOnClickListener {}
    }

    override fun getPrimaryColor(): Int {
        return R.color.colorSplashStatusBar
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.isLoading.observe(this@SplashActivity) {
            handleAuthResult(it)
        }
        viewModel.isLoadingLiveData().observe(this@SplashActivity) { showLoading ->
            handleSessionResult(showLoading)
        }
        viewModel.currentSite.observe(this@SplashActivity) { site ->
            openSite(site)
        }
        viewModel.freeAccess.observe(this@SplashActivity) {
            loadSites(it)
        }
        viewModel.unauthorizedFlag.observe(this@SplashActivity) {
            handleSignInRedirect(it)
        }
    }

    private fun handleAuthResult(success: Boolean) {
        // Only true re-triggers showLoading, and false is ignored.
        if (success) viewModel.showLoading()
    }

    private fun handleSessionResult(showLoading: Boolean) {
        // Example: true with an inactive session goes to sign-in and returns before syncUser. True
        // with an active session calls syncUser. False only shows a toast and stays on the splash.
        if (showLoading) {
            if (!viewModel.accountManager.session.isActive) {
                return navigateToSignIn()
            }
            viewModel.syncUser()
        } else {
            ViewUtils.showToast(this, "Something went wrong")
        }
    }

    private fun handleSignInRedirect(unauthorized: Boolean) {
        navigateToSignIn()
    }

    private fun navigateToSignIn() {
        val data = intent.extras
        val signIn = Intent(this, SignMainActivity::class.java)
        // All extras that launched the splash are forwarded, so the sign-in screen receives the
        // same data.
        if (data != null) signIn.putExtras(data)
        startActivity(signIn)
        finish()
    }

    /**
     * Read by openSite. Only "dashboard" selects DashboardActivity, and null or any other value
     * goes to MainActivity.
     */
    var page: String? = null
    private fun loadSites(freeAccess: Boolean) {
        // The network check feeds SplashLoadMapper. SplashLoadCheck runs on subscribe,
        // SplashLoadFinishAction runs after termination, and SplashLoadFallback decides
        // resubscription. Results reach SplashLoadConsumer on the main thread.
        val disposable = Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
            .flatMap(SplashLoadMapper(viewModel))
            .doAfterTerminate(SplashLoadFinishAction(viewModel))
            .doOnSubscribe(SplashLoadCheck(viewModel))
            .retryWhen(SplashLoadFallback(viewModel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SplashLoadConsumer(viewModel),
                ErrorHandler(viewModel.context, SplashLoadErrorCallback(viewModel))
            )
        disposable.addTo(viewModel.disposables)
    }

    private fun openSite(site: UserSite?) {
        val options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out)
        val main: Intent
        // Example: page null gives MainActivity with extras site and page=null. Page "dashboard"
        // gives a bare DashboardActivity intent that carries neither site nor page.
        if (page != "dashboard") {
            main = Intent(this, MainActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putParcelable("site", site)
                    putString("page", page)
                })
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        } else {
            main = Intent(this, DashboardActivity::class.java)
        }
        // The options bundle applies the fade in and fade out animations to this transition, and
        // finish removes the splash from the back stack.
        startActivity(main, options.toBundle())
        finish()
    }

    companion object
}
