/*
 * Collects a website address, enables the Next button only while the address passes a URL pattern,
 * and on Next sends it through a reactive network chain built around the shared UrlViewModel. The
 * typed address is stored in the view model's url before the chain starts, so the fetch, the
 * response consumer and the later navigation all read the same value. When the view model's loaded
 * LiveData emits, the screen opens TargetAudienceActivity with that url.
 */
package com.fenbeno.screens.main.dashboard.add_site

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.base.BaseActivity
import app.base.BillingViewModel
import app.audit.urls.UrlErrorHandler
import app.audit.urls.UrlFetchMapper
import app.audit.urls.UrlLoadCompleteAction
import app.audit.urls.UrlLoadingConsumer
import app.audit.urls.UrlResponseConsumer
import app.audit.urls.UrlViewModel
import com.fenbeno.R
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_add_site.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddSiteActivity : BaseActivity(R.layout.activity_add_site) {

    private val viewModel: UrlViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun setupData() {
        home.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Next starts disabled and only the text watcher below enables it, so an untouched empty
        // field can't be submitted.
        next.isEnabled = false
        domain_field.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Optional http(s)://(www.) prefix, a domain, an optional port and an optional path.
                    next.isEnabled =
                        !s.isNullOrBlank() && Regex("((?i)(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/))?((?i)[a-z0-9])+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?")
                            .matches(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            }
        )
        next.setOnClickListener {
            with(viewModel) {
                // The trimmed text is kept on the view model so the mapper, the response consumer
                // and the loaded observer all share one address.
                url = domain_field.text
                    ?.trim()
                    .toString()
                // The network check source feeds the fetch mapper. The loading and load-complete
                // hooks wrap the whole run, and the results reach the consumers on the main
                // thread. The subscription joins the view model's disposables.
                Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                    .flatMap(UrlFetchMapper(this, url))
                    .doOnSubscribe(UrlLoadingConsumer(this))
                    .doAfterTerminate(UrlLoadCompleteAction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UrlResponseConsumer(this, url),
                        ErrorHandler(context, UrlErrorHandler(this))
                    ).addTo(disposables)
            }
        }
    }

    override fun setupViews() {
        next.setLocalizedText("next")
        summary.setLocalizedText("dashboard.enter_your_website")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Every emission of loaded starts a new TargetAudienceActivity with the stored url.
        viewModel.loaded.observe(this, Observer<Boolean> {
            startActivity(TargetAudienceActivity.createIntent(this, viewModel.url, 1))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
    }

    override fun getPrimaryColor() = R.color.mainScreenStatusBarColor
}
