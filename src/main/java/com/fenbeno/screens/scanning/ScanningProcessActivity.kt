/*
 * Shows the domain from the "company_name" extra while a reactive chain processes it through the
 * settings view model, then leaves for another screen once the view model reports a loading state.
 * onCreate builds and subscribes the chain, and observeViewModel connects loadingState to
 * navigateNext. navigateNext picks the target screen from the "next_activity" extra, and any toast
 * shown here also closes the screen.
 */
package com.fenbeno.screens.scanning

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.localization.setLocalizedText
import app.res.ViewIds
import app.screens.settings.SettingsErrorHandler
import app.screens.settings.SettingsFetcher
import app.screens.settings.SettingsReloadConsumer
import app.screens.settings.SettingsResultMapper
import app.screens.settings.SettingsSaveConsumer
import app.screens.settings.SettingsViewModel
import app.screens.settings.SiteUpdateConsumer
import app.screens.settings.UrlTitleMapper
import app.screens.settings.UserInfoConsumer
import app.screens.settings.UuidLookup
import app.ui.ViewUtils
import com.fenbeno.R
import com.fenbeno.screens.info.InfoActivity
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.network2.NetworkCheckSource
import unnamed.ModelEmitRunnable

class ScanningProcessActivity : BaseActivity(R.layout.activity_scanning) {
    /**
     * The same instance drives the chain in onCreate and is returned from getViewModel.
     */
    private val viewModel: SettingsViewModel by viewModel()

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.logo_title)
            .setLocalizedText("pretrial.payment.scanning_title")

        findViewById<TextView>(ViewIds.magic_text).setLocalizedText("pretrial.magic.text")
    }

    override fun setupData() {
        val domain = intent.getStringExtra("company_name")
        // If the extra is missing this is null, and the subtitle shows nothing.
        findViewById<TextView>(ViewIds.logo_subtitle).text = domain
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission of loadingState triggers navigateNext.
        viewModel.loadingState.observe(this) { navigateNext(it) }
    }

    override fun showToast(message: String) {
        ViewUtils.toast(this, message)
        // Any message shown through this override also finishes the activity, returning to the
        // previous screen on the back stack.
        finish()
    }

    override fun getPrimaryColor(): Int = android.R.color.white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra no chain is started, and the screen only shows its labels.
        intent.getStringExtra("company_name")?.let {
            val model = viewModel
            // The domain is stored before the chain runs so that navigateNext can later forward
            // it.
            model.domain = it
            val context = model.context
            // Runs the scanning pipeline for the entered domain on an IO thread and reports back on the main thread
            val disposable = Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                .flatMap(UuidLookup(model))
                .doOnNext(SettingsSaveConsumer(model))
                .flatMap(UrlTitleMapper(model, it))
                .doOnNext(SiteUpdateConsumer(model, it))
                .flatMap(SettingsFetcher(model))
                .doOnSubscribe(SettingsReloadConsumer(model))
                .doAfterTerminate(ModelEmitRunnable(1, model))
                .retryWhen(SettingsResultMapper(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserInfoConsumer(model),
                    ErrorHandler(model.context, SettingsErrorHandler(model)),
                    ModelEmitRunnable(0, model)
                )
            // The subscription is kept in the view model's disposables; because doOnSubscribe and
            // doAfterTerminate sit above retryWhen, both run again on every resubscription that
            // retryWhen triggers, not just once.
            ViewUtils.addTo(disposable, model.disposables)
        }

    }

    /**
     * Exposes the SettingsViewModel to the base class as its BillingViewModel.
     */
    override fun getViewModel(): BillingViewModel = viewModel

    companion object {
        private fun ScanningProcessActivity.navigateNext(it: Boolean) {
            // A missing extra defaults to 0 and leads to InfoActivity; any value other than 0 or 1
            // starts nothing and leaves this screen open.
            when (intent.getIntExtra("next_activity", 0)) {
                0 -> startActivity(Intent(this, InfoActivity::class.java))
                1 ->  {
                    // This is the domain stored in onCreate; if it is null, the target screen gets
                    // no "domain" extra.
                    val domain = viewModel.domain
                    startActivity(
                        Intent(
                            this,
                            TargetAudienceActivity::class.java
                        ).also { intent ->
                            domain?.let {
                                intent.putExtra("domain", it)
                            }
                            intent.putExtra("next_activity", 1)
                        }
                    )
                }
            }
        }
    }
}
