/*
 * Builds the business-listings audit screen from a list of listing items, each holding trust links
 * that are either marked or not. In onViewCreated, a network-gated Flowable fetches the site's
 * trust links, CountsMapper sets per-item counts, and the result goes to the view model, whose
 * auditLists LiveData drives the screen. Each auditLists emission replaces the loading views with
 * content, installs a new AuditExpandableAdapter and recomputes the progress ring. Checking a
 * child starts a second Flowable, and opening a child returns through onActivityResult to update
 * the adapter and progress. The host activity supplies the overlay and loading state between
 * onAttach and onDetach.
 */
package app.audit.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.audit.adapter.AuditExpandableAdapter
import app.base.BaseFragment
import app.base.BillingViewModel
import app.localization.LocalizationManager
import app.localization.setLocalizedText
import app.error.ErrorHandler as ErrorConsumer
import app.report.listing.BListingItem
import app.report.listing.TrustLink
import app.res.ViewIds
import app.network2.NetworkCheckSource
import app.ui.addDivider
import io.reactivex.rxkotlin.addTo
import app.ui.bindToolbarAlpha as bindScrollShade
import app.ui.fadeIn
import app.ui.fadeInDelayed
import app.ui.fadeOut
import app.ui.provideViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenbeno.R
import com.fenbeno.screens.main.listing_dialog.ListingDialogActivity
import com.fenbeno.screens.main.listing_prop_info.ListingPropInfoActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.fake_item_progress.FakeItemProgressContainer
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import dev.progress.CircularProgressIndicator
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class BusinessListingFragment : BaseFragment(R.layout.fragment_business_listing) {
    companion object

    /**
     * Created on first use without locking; every access shown runs on the main thread, in
     * lifecycle callbacks, observers and click listeners.
     */
    private val viewModel: AuditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        provideViewModel(this, AuditViewModel::class, null, null)
    }
    /**
     * Hands the same instance to the base class, so the base class's billing handling and this
     * screen share one view model.
     */
    override fun getViewModel(): BillingViewModel = viewModel
    override fun setupData() {
        requireView().findViewById<TextView>(ViewIds.description)
                .setLocalizedText("business_listings.description")
        requireView().findViewById<TextView>(ViewIds.read_more)
                .setLocalizedText(
                        "business_listings.read_more")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A fresh adapter is created on every emission, with labels read again from
        // LocalizationManager, so anything the previous adapter held is dropped.
        viewModel.auditLists.observe(viewLifecycleOwner,
                Observer {
                    // Skipped when the activity does not implement BusinessListingHost, because
                    // host then stays null.
                    host?.setLoading(isLoading = false)
                    requireView().findViewById<ProgressBar>(ViewIds.progress_preloading)
                            .fadeOut(450L)
                    requireView().findViewById<ShimmerFrameLayout>(ViewIds.progress_shimmer)
                            .fadeOut(450L)
                    requireView().findViewById<LinearLayout>(ViewIds.data_container)
                            .fadeIn(450L, 225L)
                    requireView().findViewById<LinearLayout>(ViewIds.info_content)
                            .fadeIn(450L, 225L)
                    requireView().findViewById<LinearLayout>(ViewIds.info_content)
                            ?.fadeInDelayed(450L)
                    // The null-checked lookup skips the fade when the inflated layout has no such
                    // container.
                    view?.findViewById<FakeItemProgressContainer>(R.id.fake_audit_loading)
                            ?.fadeOut(450L)
                    requireView().findViewById<RecyclerView>(ViewIds.data_list).apply {
                        // The list lays out inside the outer NestedScrollView, so scrolling is
                        // left to that container.
                        isNestedScrollingEnabled = false
                        adapter = AuditExpandableAdapter(
                                listener = object : AuditExpandableAdapter.AuditListener {
                                    override fun onPayClick() {
                                        openLandingScreen(1)
                                    }

                                    override fun onChildClick(item: TrustLink?) {
                                        // Request code 124 is matched in onActivityResult. The
                                        // link goes out under "prop" and comes back under "data".
                                        // The fragment starts it: the list view's own startActivityForResult
                                        // (visible in this build's android-all) would take the result itself.
                                        this@BusinessListingFragment.startActivityForResult(Intent(this@BusinessListingFragment.context,
                                                ListingPropInfoActivity::class.java)
                                                .apply {
                                                    putExtra("prop", item)
                                                }, 124)
                                    }

                                    override fun onChildChecked(
                                            item: TrustLink?,
                                            isChecked: Boolean
                                    ) {
                                        // Taken into locals so each Rx operator object receives
                                        // the view model directly.
                                        val listingsViewModel = viewModel
                                        val modelContext = listingsViewModel.context
                                        // Each network-source emission runs AuditLinkLoader, and
                                        // LATEST keeps only the newest pending emission. Because
                                        // retryWhen sits below doOnSubscribe and doAfterTerminate,
                                        // every retry runs ReloadConsumer again and every failed
                                        // attempt runs StartLoadingAction. item must be non-null,
                                        // or the !! throws before anything is subscribed. The
                                        // disposable lives in the view model's composite, so it
                                        // outlives this view.
                                        Flowable.create(NetworkCheckSource(modelContext),
                                                BackpressureStrategy.LATEST)
                                                .flatMap(AuditLinkLoader(listingsViewModel, isChecked, item!!))
                                                .doOnSubscribe(ReloadConsumer(listingsViewModel))
                                                .doAfterTerminate(
                                                        StartLoadingAction(listingsViewModel))
                                                .retryWhen(AuditSiteMapper(listingsViewModel))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(ResultPresentConsumer(listingsViewModel),
                                                        ErrorConsumer(listingsViewModel.context,
                                                                ErrorHandler(listingsViewModel)))
                                                .addTo(listingsViewModel.disposables)
                                    }
                                }, showAllChildren = viewModel.isSubscribed,
                                completedLabel = LocalizationManager.getString(
                                        "audit.completed"),
                                toDoLabel = LocalizationManager.getString(
                                        "audit.to_do"),
                                payLabel = LocalizationManager.getString(
                                        "pretrial.payment.try_full"),
                                payMessage = LocalizationManager.getString(
                                        "business_listings.get_full_list")).apply {
                            // The adapter's list is refilled with the emitted items, and a full
                            // rebind follows.
                            items.clear()
                            items.addAll(it)
                            notifyDataSetChanged()
                        }
                        layoutManager = WrapContentLinearLayoutManager(context)
                        addDivider(divId = R.drawable.divider_horizontal_full_dark)
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    }
                    // Progress is taken from the same emission that fed the adapter.
                    updateProgress(list = it)
                })
        // Reuses the adapter's current items and assumes auditLists has already installed an
        // AuditExpandableAdapter; the cast runs on every isLoaded emission.
        viewModel.isLoaded.observe(viewLifecycleOwner,
                Observer { updateProgress(list = (requireView().findViewById<RecyclerView>(
                        ViewIds.data_list).adapter as AuditExpandableAdapter).items) })
        // Any emission, whatever its value, reveals all children; nothing happens if no
        // AuditExpandableAdapter is installed yet.
        viewModel.getPaywallFlag().observe(viewLifecycleOwner,
                Observer {
                    (view?.findViewById<RecyclerView>(ViewIds.data_list)?.adapter as? AuditExpandableAdapter)
                            ?.apply {
                                showAllChildren = true
                                notifyDataSetChanged()
                            }
                })
    }

    /**
     * Counts links with isMarked == 1 across all items against the total number of links. A null
     * list leaves the views untouched. Example: items with 2 of 5 and 1 of 3 links marked give
     * count 3 and size 8, so the subtitle ends in " 8", the value shows 3 and the ring shows 37.5
     * of 100.
     */
    fun updateProgress(list: List<BListingItem>?) {
        list?.let {
            var count = 0
            var size = 0

            it.forEach { item ->
                count += item.trustLinks.count { it.isMarked == 1 }
                size += item.trustLinks.size
            }

            requireView().findViewById<AnimatedValueView>(ViewIds.progress_value).apply {
                setType(2)
                setSubtitle(key = "business_listings.out_of",
                        additionalValue = " $size")
                value = count
            }

            requireView().findViewById<CircularProgressIndicator>(ViewIds.progress_placeholder)
                    .apply {
                        // The size check keeps an empty list at 0 instead of dividing by zero.
                        setProgressValue(if (size == 0) 0.0 else ((100 * count) / size.toDouble()), 100.0)
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other code, or that are not RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            val view = this.view?.findViewById<RecyclerView>(ViewIds.data_list)

            view?.let {
                val item = data?.getParcelableExtra<TrustLink>("data")
                (it.adapter as AuditExpandableAdapter).apply {
                    // The returned link is applied to the adapter first, so the recount sees its
                    // new state; a missing extra passes null.
                    updateChildChecked(child = item)
                    updateProgress(list = items)
                }
            }
        }
    }

    /**
     * Set only when the attached context implements BusinessListingHost and cleared in onDetach,
     * so no activity reference is kept after detach.
     */
    private var host: BusinessListingHost? = null
    /**
     * A null token in onDestroyView removes every pending callback and message on this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BusinessListingHost) {
            host = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<NestedScrollView>(ViewIds.scroll_container).scrollBy(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null; the shade lambda then changes nothing because of the null-checked call.
        val overlay = host?.getOverlayView()

        // The overlay becomes transparent as the scroll progress grows
        view.findViewById<NestedScrollView>(ViewIds.scroll_container).bindScrollShade(overlay) {
            // Alpha is (1 - progress) * 255 truncated: progress 0 gives 255, 0.5 gives 127 and 1
            // gives 0.
            overlay?.setBackgroundColor(Color.argb(((1 - it) * 255).toInt(), 61, 53, 134))
        }

        view.findViewById<TextView>(ViewIds.read_more).also { readMoreView ->
            readMoreView.setOnClickListener {
                startActivity(Intent(readMoreView.context, ListingDialogActivity::class.java))
            }

            // The underline spans the whole text the view holds at this point.
            readMoreView.text = SpannableString(readMoreView.text).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        }

        val listingsViewModel = viewModel
        val modelContext = listingsViewModel.context
        // Initial load: network source, then the site's trust links, then per-item counts.
        // Progress shows on subscribe and hides after completion or error. retryWhen follows
        // observeOn, so AuditSiteWrapMapper sees errors on the main thread. Errors that end the
        // stream go to ErrorConsumer with ResetErrorHandler.
        Flowable.create(NetworkCheckSource(modelContext),
                BackpressureStrategy.LATEST)
                .flatMap { _: Boolean ->
                    listingsViewModel.repository.remoteStore.getTrustlinksForSite(listingsViewModel.siteId)
                }
                .map(CountsMapper)
                .doOnSubscribe { listingsViewModel.showProgress() }
                .doAfterTerminate(
                        Action { listingsViewModel.hideProgress() })
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(AuditSiteWrapMapper(listingsViewModel))
                .subscribeOn(Schedulers.io())
                .subscribe(AuditListConsumer(listingsViewModel),
                        ErrorConsumer(listingsViewModel.context, ResetErrorHandler(listingsViewModel)))
                .addTo(listingsViewModel.disposables)
        // Applied only when the arguments carry a "site_id" string.
        arguments?.getString("site_id")?.let { viewModel.setLocaleKey(it) }

        // The billing client is connected only while the user is not subscribed.
        if (!viewModel.isSubscribed) {
            viewModel.connectBillingClient()
        }
    }

    /**
     * Implemented by the hosting activity, which is picked up in onAttach.
     */
    interface BusinessListingHost {
        fun getOverlayView(): View?
        fun setLoading(isLoading: Boolean)
    }
}
