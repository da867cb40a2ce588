/*
 * setupViews sets the localized labels. setupData fills in the site id and the user's address and
 * wires the send button. observeViewModel closes the screen when progressState emits. Each tap
 * builds a new Rx chain: a network-check source whose emissions are flat-mapped into the report
 * request, with refresh on subscribe and finish after termination. Its subscription is added to
 * the view model's disposables.
 */
package com.fenbeno.screens.main.send_report

import android.app.Activity
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.localization.setLocalizedHint
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.ui.linkedpages.presenter.EmailSubscriptionMapper
import app.ui.linkedpages.presenter.FinishAction
import app.ui.linkedpages.presenter.LoadingFlagConsumer
import app.ui.linkedpages.presenter.ProgressErrorHandler
import app.ui.linkedpages.presenter.ProgressViewModel
import app.ui.linkedpages.presenter.RefreshConsumer
import app.ui.linkedpages.presenter.ResultMapper
import com.fenbeno.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_send_report.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Emails a report of the site in "site_id" to the address typed here: "type" 0 sends the audit
 * PDF report and 1 the marketing checklist. The address starts as the user's own email. Once the
 * server accepts the request the screen closes with RESULT_OK.
 */
class SendReportActivity : BaseActivity(R.layout.activity_send_report) {

    companion object {}

    private val viewModel: ProgressViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getPrimaryColor() = android.R.color.white

    override fun getDisableableViews() = listOf(send)

    override fun setupViews() {
        toolbar_title.setLocalizedText("audit.send_pdf_report")
        email.setLocalizedHint("signing.email_address")
        send.setLocalizedText("audit.send_pdf_report")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Any emission closes the screen, and its value is not read.
        viewModel.progressState.observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun setupData() {
        home.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // A missing extra becomes an empty key rather than null.
        viewModel.setLocaleKey(intent.getStringExtra("site_id") ?: "")
        // With no current user the field is left empty.
        email.setText(viewModel.getCurrentUser()?.email)

        send.setOnClickListener {
            // Read on every tap. A missing extra defaults to 0, the audit PDF report.
            val type = intent.getIntExtra("type", 0)
            // The address is checked by the server, which answers a bad one with an error.
            val address = email.text.toString().trim()
            // LATEST keeps only the newest connectivity value if the chain falls behind.
            // subscribeOn moves the request onto the io scheduler, and observeOn delivers the
            // result and errors on the main thread. Errors go to ErrorHandler with
            // ProgressErrorHandler. addTo puts the subscription in the view model's disposables,
            // so it is disposed along with them.
            Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
                .flatMap(EmailSubscriptionMapper(viewModel, type, address))
                .doOnSubscribe(RefreshConsumer(viewModel))
                .doAfterTerminate(FinishAction(viewModel))
                .to(ResultMapper(viewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingFlagConsumer(viewModel), ErrorHandler(viewModel.context, ProgressErrorHandler(viewModel)))
                .addTo(viewModel.disposables)
        }
    }
}
