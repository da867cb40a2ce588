/*
 * Loads the error and warning groups for the site id passed in the intent, then shows them in a
 * two-tab pager with a count on each tab. onCreate stores the id as the view model's localeKey and
 * starts the load chain unless the key is "-1". The loaded observer then builds the pager, binds
 * the tabs and gives each tab a custom view with its summed count. The companion helpers build the
 * pager and blend the tab indicator colour between the critical and the semi colour.
 */
package com.fenbeno.screens.main.errors_n_warnings

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.ui.getColorCompat
import app.ui.getColorOrNull
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.base.BaseActivity
import app.base.BillingViewModel
import app.audit.errors.ErrorsCountMapper
import app.audit.errors.ErrorsErrorHandler
import app.audit.errors.ErrorsGroupConsumer
import app.audit.errors.ErrorsItemsMapper
import app.audit.errors.ErrorsLoadCompleteAction
import app.audit.errors.ErrorsLoadConsumer
import app.audit.errors.ErrorsPageChangeListener
import app.audit.errors.ErrorsViewModel
import listing.report.pager.ReportPagerAdapter
import com.fenbeno.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_errors_warnings.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ErrorsWarningsActivity : BaseActivity(R.layout.activity_errors_warnings) {

    /**
     * Reused for every indicator colour blend in updateIndicatorColor.
     */
    private val argbEvaluator = ArgbEvaluator()
    private val viewModel: ErrorsViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun setupData() {
        home.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("audit.error_and_warnings")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.loaded.observe(this, Observer<Boolean> {
            // The pager must get its adapter before setupWithViewPager, because the tabs are
            // created from the adapter's pages. Without it, getTabAt returns null and no custom
            // views are set.
            setupPager(this)
            tabLayout.setupWithViewPager(pager)
            tabLayout
                .getTabAt(0)?.let {
                    it.customView = createTabView(
                        0, "audit.critical_errors", viewModel.errors.sumOf { it.totalErrors })
                }
            tabLayout
                .getTabAt(1)?.let {
                    it.customView = createTabView(
                        1, "audit.warnings", viewModel.warnings.sumOf { it.totalWarnings })
                }
        })
    }

    private fun createTabView(pos: Int, key: String, num: Int): View {
        val view = View.inflate(this, R.layout.layout_tab_errors_warnings, null)
        view.findViewById<TextView>(R.id.tab_text).setLocalizedText(key)
        // Position 0 uses the critical colour and every other position uses the semi colour,
        // matching the two indicator colours.
        val colorId = when (pos) {
            0 -> R.color.colorCriticalErrors
            else -> R.color.colorSemiErrors
        }
        view.findViewById<TextView>(R.id.tab_value).run {
            text = num.toString()
            setTextColor(getColorCompat(colorId))
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        progressBgColor = android.R.color.transparent
        super.onCreate(savedInstanceState)
        viewModel.apply {
            // A missing "site_id" extra becomes an empty string, which still passes the check
            // below.
            setLocaleKey(intent.getStringExtra("site_id") ?: "")
        }
        with(viewModel) {
            // With a key of "-1" no load starts, so loaded never fires from here and the pager
            // stays unset.
            if (localeKey != (-1).toString()) {
                // delay switches emissions to RxJava's computation scheduler even with zero delay.
                // retryWhen hands each error stream to ErrorsItemsMapper, which decides whether to
                // resubscribe. The results are delivered on the main thread.
                Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                    .delay(0L, TimeUnit.SECONDS)
                    .flatMap(ErrorsCountMapper(this))
                    .doOnSubscribe(ErrorsLoadConsumer(this))
                    .doAfterTerminate(ErrorsLoadCompleteAction(this))
                    .retryWhen(ErrorsItemsMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ErrorsGroupConsumer(this),
                        ErrorHandler(context, ErrorsErrorHandler(this))
                    ).addTo(disposables)
            }
        }
    }

    override fun getPrimaryColor() = R.color.colorErrorsWarningsStatusBar

    companion object {

        @JvmStatic
        fun updateIndicatorColor(
            activity: ErrorsWarningsActivity,
            positionOffset: Float,
            position: Int,
        ) {
            val from = activity.getColorOrNull(R.color.colorCriticalErrors)
            val to = activity.getColorOrNull(R.color.colorSemiErrors)
            val color =
                if (to != null) {
                    Log.d("positionOffset", positionOffset.toString())
                    activity.argbEvaluator.evaluate(positionOffset, from, to) as Int
                } else {
                    null
                }
            if (color != null) {
                activity.tabLayout
                    .setSelectedTabIndicatorColor(color)
                // At offset 0 the pager has settled, so positions 0 and 1 snap to their exact
                // colours. Other positions keep the blended colour.
                if (positionOffset == 0.0f) {
                    if (position == 0) {
                        activity.tabLayout.setSelectedTabIndicatorColor(
                            activity.getColorOrNull(R.color.colorCriticalErrors)!!
                        )
                    } else if (position == 1) {
                        activity.tabLayout.setSelectedTabIndicatorColor(
                            activity.getColorOrNull(R.color.colorSemiErrors)!!
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun setupPager(activity: ErrorsWarningsActivity) {
            // The adapter receives the subscription flag, both group lists and the site key.
            activity.pager.adapter =
                ReportPagerAdapter(
                    activity.supportFragmentManager,
                    activity.viewModel.isSubscribed,
                    activity.viewModel.errors,
                    activity.viewModel.warnings,
                    activity.viewModel.localeKey
                )
            // Opens on the page given by the "page" extra, or the first page if it is absent.
            activity.pager.currentItem = activity.intent.getIntExtra("page", 0)
            activity.pager.addOnPageChangeListener(ErrorsPageChangeListener(activity))
        }
    }
}
