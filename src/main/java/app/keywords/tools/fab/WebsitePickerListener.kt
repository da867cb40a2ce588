/*
 * Handles a website pick by storing its subtitle as the view model's overrideSiteId and, when that
 * id is non-null, loading site-specific data through a network-gated RxJava chain.
 * NetworkCheckSource emits with LATEST backpressure and feeds SiteIdMapper. ProgressDoneConsumer
 * runs on subscribe and SimpleRefreshAction after termination. ListLoadConsumer receives results
 * on the main thread, and ErrorHandler routes failures through ListErrorHandler.
 */
package app.keywords.tools.fab

import app.error.ErrorHandler
import l.a.e.f.navitem.NavItem
import app.ui.keywords.ListErrorHandler
import app.ui.keywords.ListLoadConsumer
import app.ui.keywords.ProgressDoneConsumer
import app.ui.keywords.SimpleRefreshAction
import app.ui.keywords.SiteIdMapper
import app.network2.NetworkCheckSource
import com.fenbeno.util.views.picker.PostTrialPicker
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper

internal class WebsitePickerListener(
    private val fragment: KeywordToolsFragment
) : PostTrialPicker.ItemListener() {
    override fun onItemPicked(picked: NavItem?) {
        val viewModel = fragment.viewModel
        val value = picked?.subtitle
        viewModel.overrideSiteId = value
        // A null pick still clears overrideSiteId but starts no load; each non-null pick adds one
        // more subscription to viewModel.disposables.
        value?.let { siteId ->
            viewModel.disposables.add(
                Flowable.create(
                    NetworkCheckSource(viewModel.context),
                    BackpressureStrategy.LATEST
                ).flatMap(
                    SiteIdMapper(viewModel, siteId)
                ).doOnSubscribe(
                    ProgressDoneConsumer(viewModel)
                ).doAfterTerminate(
                    SimpleRefreshAction(viewModel)
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ListLoadConsumer(viewModel),
                    ErrorHandler(viewModel.context, ListErrorHandler(viewModel)),
                    Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
                )
            )
        }
    }
}
