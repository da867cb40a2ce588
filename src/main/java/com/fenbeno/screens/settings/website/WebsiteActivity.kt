/*
 * Shows a list of sites for the user to pick from and handles leaving the screen. onCreate starts
 * an Rx chain that begins with a network check source and passes through view-model helpers, while
 * observeViewModel binds sitesEvent to showWebsites and doneEvent to finishActivity. On back press
 * the screen either finishes through doneEvent, when no site is selected, or runs a second chain
 * with the selected site. Both chains are added to vm.disposables, so their subscriptions are held
 * by the view model.
 */
package com.fenbeno.screens.settings.website

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.model.UserSite
import app.error.ErrorHandler
import app.ui.addDivider
import app.localization.setLocalizedText as localize
import app.network2.NetworkCheckSource
import app.base.BaseActivity
import settings.website.SiteErrorHandler as LoadSitesErrorCallback
import settings.website.SiteCloseAction as LoadSitesFinishAction
import settings.website.SiteLoadMapper as LoadSitesMapper
import settings.website.SiteSaveMapper as LoadSitesResultMapper
import settings.website.SiteCloseConsumer as LoadSitesStartConsumer
import settings.website.SiteDeleteConsumer as SaveSiteConsumer
import settings.website.SiteDeleteErrorHandler as SaveSiteErrorCallback
import settings.website.SiteRefreshAction as SaveSiteFinishAction
import settings.website.SiteVerifyMapper as SaveSiteMapper
import settings.website.SiteReloadConsumer as SaveSiteStartConsumer
import settings.website.SiteFilterConsumer as SitesConsumer
import settings.website.WebsiteSelectionListener
import settings.website.WebsiteViewModel
import app.profile.picker.PickerAdapter
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebsiteActivity : BaseActivity(R.layout.activity_profile_language_website_picker) {

    /**
     * The delegated property's getter would otherwise get the JVM name getViewModel, the same as
     * the overridden function below; JvmName gives the getter a distinct name.
     */
    @get:JvmName("websiteViewModel")
    private val viewModel: WebsiteViewModel by viewModel()

    override fun getViewModel() = viewModel

    override fun getPrimaryColor() = android.R.color.white

    override fun setupData() {
        findViewById<AppCompatImageButton>(R.id.home)
            .setOnClickListener { onBackPressed() }
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(R.id.toolbar_title).localize("settings.site_change")
        findViewById<AppCompatTextView>(R.id.description).localize("settings.site_title")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.sitesEvent.observe(this, this::showWebsites)
        viewModel.doneEvent.observe(this, this::finishActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = viewModel
        // The chain subscribes on an io thread and delivers to SitesConsumer on the main thread.
        // Because retryWhen resubscribes to everything above it, the doOnSubscribe and
        // doAfterTerminate helpers run again on every retried attempt. LATEST keeps only the
        // newest pending emission when downstream is slow.
        Flowable.create(NetworkCheckSource(vm.context), BackpressureStrategy.LATEST)
            .flatMap(LoadSitesMapper(vm))
            .doOnSubscribe(LoadSitesStartConsumer(vm))
            .doAfterTerminate(LoadSitesFinishAction(vm))
            .retryWhen(LoadSitesResultMapper(vm))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SitesConsumer(vm), ErrorHandler(vm.context, LoadSitesErrorCallback(vm)))
            .addTo(vm.disposables)
    }

    private fun showWebsites(sites: List<UserSite>) {
        // Runs on every sitesEvent emission, and each call installs a fresh layout manager and
        // adapter on the same RecyclerView.
        findViewById<RecyclerView>(R.id.data_list).apply {
            layoutManager = WrapContentLinearLayoutManager(this@WebsiteActivity)
            val adapter = PickerAdapter(
                checkable = false,
                WebsiteSelectionListener(this@WebsiteActivity, sites)
            )
            adapter.sites.clear()
            adapter.sites.addAll(sites)
            adapter.notifyDataSetChanged()
            val siteId = viewModel.repository.getSettingsValue()
            // For sites with ids A, B and C and a stored id of B, index is 1. indexOfFirst gives
            // -1 when the stored id matches none of the loaded sites, and that value then becomes
            // selectedIndex.
            val index = adapter.sites.indexOfFirst { it.siteId == siteId }
            adapter.notifyItemChanged(adapter.selectedIndex)
            adapter.notifyItemRangeChanged(index, 1)
            adapter.selectedIndex = index
            this.adapter = adapter
            setHasFixedSize(true)

            val fillStartMargin =
                context.resources.getDimensionPixelSize(R.dimen.default_items_icon_margin)
            // The RecyclerView is kept between calls, so this check stops repeated list updates
            // from adding another divider each time.
            if (itemDecorationCount == 0) {
                addDivider(R.drawable.divider_horizontal_full_dark, fillStartMargin)
            }
        }
    }

    private fun finishActivity(done: Boolean?) {
        // Finishes whatever value doneEvent delivers, including null.
        finish()
    }

    override fun onBackPressed() {
        val vm = viewModel
        val site = vm.selectedSite
        // With no selection there is nothing to send, so doneEvent is set directly and its
        // observer finishes the activity.
        if (site == null) {
            vm.doneEvent.value = true
        } else {
            // Unlike the load chain, this one has no subscribeOn and no retryWhen, so it
            // subscribes on the calling thread and a failure goes straight to the ErrorHandler.
            Flowable.create(NetworkCheckSource(vm.context), BackpressureStrategy.LATEST)
                .flatMap(SaveSiteMapper(vm, site))
                .doOnSubscribe(SaveSiteStartConsumer(vm))
                .doAfterTerminate(SaveSiteFinishAction(vm))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveSiteConsumer(vm), ErrorHandler(vm.context, SaveSiteErrorCallback(vm)))
                .addTo(vm.disposables)
        }
    }
}
