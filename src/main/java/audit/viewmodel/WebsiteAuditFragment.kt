/*
 * Shows a website audit. On view creation it builds three counter views, wires the restart and
 * send-report buttons, copies the site arguments into the view model and starts loading. LiveData
 * observers then replace the shimmer and fake loading with the score, counters, section list and a
 * localized generation date. A no-connection event instead inflates the fake loading stub once and
 * clears the score. An attached activity implementing AuditHost receives the loading state and
 * supplies an overlay whose darkness follows scrolling.
 */
package audit.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.audit.AuditData
import app.audit.Prop
import app.audit.Section
import app.base.BaseFragment
import app.base.BillingViewModel
import app.localization.localize
import app.localization.normalizeLocale
import app.localization.setLocalizedText
import app.localization.LocalizationManager
import app.res.ViewIds
import app.ui.ViewUtils
import fancy.tutorial.CalriNo as ActivityHelper
import audit.list.AuditAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenbeno.R
import com.fenbeno.screens.main.audit_prop_info.PropInfoActivity
import com.fenbeno.screens.main.errors_n_warnings.ErrorsWarningsActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.fake_item_progress.FakeItemProgressContainer
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import dev.progress.CircularProgressIndicator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebsiteAuditFragment : BaseFragment(R.layout.fragment_website_audit) {

    /**
     * The hosting activity may implement this; it is captured in onAttach and dropped in onDetach,
     * so every call goes through the nullable host field.
     */
    interface AuditHost {
        fun setLoading(loading: Boolean)
        fun getOverlayView(): View?
    }

    /**
     * Built on first use; activity!! throws if the fragment is not attached at that moment.
     */
    val activityHelper by lazy { ActivityHelper(activity!!) }
    /**
     * The JVM name keeps this getter from clashing with the getViewModel override below, which
     * returns the same object typed as BillingViewModel.
     */
    @get:JvmName("getAuditViewModel")
    val viewModel: AuditViewModel by viewModel()
    override fun getViewModel(): BillingViewModel = viewModel
    private var host: AuditHost? = null

    /**
     * Either entry can be null when the layout lacks that id, which the nullable element type
     * allows.
     */
    override fun getDisableableViews(): List<AppCompatButton?>? {
        val sendReport = requireView().findViewById<AppCompatButton>(ViewIds.send_report)
        val reAudit = requireView().findViewById<AppCompatButton>(ViewIds.restart)
        return listOf(sendReport, reAudit)
    }

    /**
     * Only button and header labels are set here; counter titles come from createCounterView.
     */
    override fun setupData() {
        val sendReport = requireView().findViewById<AppCompatButton>(ViewIds.send_report)
        sendReport.setLocalizedText("audit.send_pdf_report")

        val reAudit = requireView().findViewById<AppCompatButton>(ViewIds.restart)
        reAudit.setLocalizedText("audit.restart_audit")

        val contentTitle = requireView().findViewById<TextView>(ViewIds.audit_content_title)
        contentTitle.setLocalizedText("audit.on_site_audit_report")

        val valueWithTitle = requireView().findViewById<AnimatedValueView>(ViewIds.progress_value)
        valueWithTitle.setTitle("audit.website_score")
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // LiveData also redelivers the current value whenever a new view lifecycle starts
        // observing, so everything in this block must tolerate running repeatedly.
        viewModel.auditData.observe(viewLifecycleOwner, { data ->
            host?.setLoading(false)

            val progressLoading = requireView().findViewById<ProgressBar>(ViewIds.progress_preloading)
            // Each !! lookup in this block throws if the layout has no view with that id.
            ViewUtils.fadeOut(progressLoading!!, 450)

            val progressPlaceholder = requireView().findViewById<ShimmerFrameLayout>(ViewIds.progress_shimmer)
            ViewUtils.fadeOut(progressPlaceholder!!, 450)

            val progressContent = requireView().findViewById<LinearLayout>(ViewIds.data_container)
            ViewUtils.animateIn(progressContent!!, 450, 225)

            val infoContent = requireView().findViewById<LinearLayout>(ViewIds.info_content)
            ViewUtils.animateIn(infoContent!!, 450, 225)

            val infoContent2 = requireView().findViewById<LinearLayout>(ViewIds.info_content)
            if (infoContent2 != null) {
                ViewUtils.fadeIn(infoContent2, 450)
            }

            // The fake loading container exists only after the no-connection handler has inflated
            // its stub, so a null result is expected and skipped.
            val animatedContainer = view?.findViewById<FakeItemProgressContainer>(R.id.fake_audit_loading)
            if (animatedContainer != null) {
                ViewUtils.fadeOut(animatedContainer, 450)
            }

            updateScore(data)

            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.data_list)
            recyclerView!!.isNestedScrollingEnabled = false
            // A new handler and adapter are created for every result, replacing the previous
            // adapter, and the localized strings are read at that moment.
            val listener = AuditItemClickHandler(this)
            val adapter = AuditAdapter(
                listener,
                viewModel.isSubscribed,
                0,
                warningsCount = LocalizationManager.getString("audit.warnings"),
                errorsCount = LocalizationManager.getString("audit.errors"),
                payText = LocalizationManager.getString("pretrial.payment.try_full"),
                payMessage = LocalizationManager.getString("audit.get_entire_list"),
                noErrorsMessage = LocalizationManager.getString("audit.no_errors"),
                noWarningsMessage = LocalizationManager.getString("audit.no_warnings")
            )
            adapter.items = data.sections
            recyclerView.adapter = adapter
            val layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = layoutManager

            // Without this check, each repeated result would stack another divider on the same
            // RecyclerView.
            if (recyclerView.itemDecorationCount == 0) {
                ViewUtils.addDivider(recyclerView, R.drawable.divider_horizontal_full_dark)
            }

            val info = data.lastAuditTime

            // raw audit time is split into a localized date and time
            val language = LocalizationManager.getLocaleKey().normalizeLocale()!!
            // normalizeLocale()!! throws on null; the locale chosen here decides the month names
            // the day format prints.
            val locale = Locale(language)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
            // A value in yyyy-MM-dd HH:mm:ss form becomes a pair like the day in MMM dd, yyyy and
            // the time unchanged, for example 14:07:09. Only ParseException is caught, and it
            // turns both parts into empty strings.
            val formattedInfo = try {
                val time = dateFormat.parse(info).time
                val dayFormat = SimpleDateFormat("MMM dd, yyyy", locale)
                val timeFormat = SimpleDateFormat("HH:mm:ss", locale)
                Pair(dayFormat.format(time), timeFormat.format(time))
            } catch (e: ParseException) {
                Pair("", "")
            }

            val generatedAt = requireView().findViewById<TextView>(ViewIds.generated_audit_date_info)
            generatedAt.setLocalizedText(
                "audit.generated_at",
                formattedInfo.first,
                formattedInfo.second
            )
        })
        viewModel.noConnectionEvent.observe(viewLifecycleOwner, {
            // the fake loading is shown only while its stub has not been inflated yet
            val audit = requireView().findViewById<ViewStub>(ViewIds.download_fake_progress)
            // Inflating a ViewStub removes it from the hierarchy, so after the first event this
            // lookup returns null and later events return before changing the loading state.
            if (audit == null) {
                return@observe
            } else {
                host?.setLoading(true)
            }

            val animatedContentOnOffline = view?.findViewById<FakeItemProgressContainer>(R.id.fake_audit_loading)
            if (animatedContentOnOffline != null) {
                ViewUtils.fadeOut(animatedContentOnOffline, 450)
            }
            ViewUtils.hide(requireView().findViewById(ViewIds.info_content))
            ViewUtils.hide(requireView().findViewById(ViewIds.progress_shimmer))

            // This must run before the container lookup below, because that lookup can only find
            // the inflated layout.
            audit.inflate()

            // Animation for No connection
            val noConnContainer = view?.findViewById<FakeItemProgressContainer>(R.id.fake_audit_loading)
            if (noConnContainer != null) {
                val textToAnimate = "${localize("pretrial.scanning")} ${viewModel.currentSiteId}"
                val progressText = noConnContainer.findViewById<TextView>(ViewIds.progress_text)
                progressText.text = textToAnimate
                ViewUtils.fadeIn(noConnContainer, 450)
                // The id is taken from localeKey before restorePosition runs; onPause later writes
                // the segment index to preferences under this same id.
                noConnContainer.id = viewModel.localeKey
                noConnContainer.restorePosition()
            }


            val priceText = requireView().findViewById<AnimatedValueView>(ViewIds.progress_value)
            priceText!!.setType(3)

            priceText.setTitle("loading")

            // With null, updateScore skips the value and ring but still runs its fades and resets
            // type and title. The counters keep their previous numbers because bindCounterValue
            // ignores null.
            updateScore(null)
            updateAdditionalInfo(null)
        })

        viewModel.purchaseSuccess.observe(viewLifecycleOwner, {
            // nothing to do
        })
        // The emitted value is not read. Any emission makes an existing adapter show every child
        // and redraw all rows; before the first result there is no adapter and nothing happens.
        viewModel.getPaywallFlag().observe(viewLifecycleOwner, {
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.data_list)
            val adapter = recyclerView?.adapter as? AuditAdapter

            adapter?.run {
                showAllChildren = true
                notifyDataSetChanged()
            }
        })
    }

    /**
     * infoType goes straight to PropInfoActivity; callers here pass 2 with a section or 1 with a
     * prop, leaving the other argument null.
     */
    fun startPropInfoActivity(
        infoType: Int,
        infoProp: Prop? = null,
        sectionValue: Section? = null
    ) {
        startActivity(
            PropInfoActivity.createIntent(
                requireContext(),
                infoType,
                infoProp,
                sectionValue
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onAttach runs before onViewCreated, so host is already set or left null here.
        val hostObject = host
        val blackoutView = hostObject?.getOverlayView()
        val scrollContainer = requireView().findViewById<NestedScrollView>(ViewIds.scroll_container)!!
        ViewUtils.setOnScrollFractionListener(scrollContainer, blackoutView) {
            // Turns the scroll fraction into overlay alpha: 0 gives 255, 0.5 gives 127 and 1 gives
            // 0.
            val alpha = (255 * (1 - it)).toInt()
            blackoutView?.setBackgroundColor(Color.argb(alpha, 35, 42, 50))
        }

        val additionalInfoList = requireView().findViewById<LinearLayout>(ViewIds.additional_info)!!
        // The order of the three addView calls below fixes children 0, 1 and 2, which
        // updateAdditionalInfo binds to pages, critical errors and warnings.
        additionalInfoList.removeAllViews()
        additionalInfoList.addView(
            createCounterView(
                "pretrial.payment.scanned_pages",
                R.color.colorScannedPages
            )
        )

        val criticalErrorsView = createCounterView(
            "pretrial.payment.critical_errors",
            R.color.colorCriticalErrors,
            R.color.colorCriticalErrors
        )
        // Flag 0 opens the errors screen on page 0 (critical); flag 1 in the next listener opens
        // page 1.
        criticalErrorsView.setOnClickListener(ReportFlagClickListener(0, this))
        additionalInfoList.addView(
            criticalErrorsView
        )

        val semiCriticalErrorsView = createCounterView(
            "audit.warnings",
            R.color.colorSemiErrors,
            R.color.colorSemiErrors
        )
        semiCriticalErrorsView.setOnClickListener(ReportFlagClickListener(1, this))
        additionalInfoList.addView(semiCriticalErrorsView)

        val reAuditBtn = requireView().findViewById<AppCompatButton>(ViewIds.restart)
        // With flag 0, every click on the restart button runs ConnectivityBinder.
        reAuditBtn.setOnClickListener(
            unnamed.SendReportClickListener(
                0,
                this
            )
        )
        val sendReportBtn = requireView().findViewById<AppCompatButton>(ViewIds.send_report)
        sendReportBtn.setOnClickListener(
            unnamed.SendReportClickListener(
                1,
                this
            )
        )

        // site_id becomes the view model's localeKey before loadAudit runs; ConnectivityBinder
        // compares it with "-1", and startErrorsActivity forwards it.
        arguments?.getString("site_id")?.let {
            viewModel.setLocaleKey(it)
        }

        arguments?.getString("site_name")?.let {
            viewModel.currentSiteId = it
        }

        viewModel.loadAudit()

        // Billing is connected only while the user is not subscribed.
        if (!viewModel.isSubscribed) viewModel.connectBillingClient()
    }

    /**
     * The container always fades in and the preloader always fades out. Only a non-null result
     * sets the value and the ring, whose maximum is 100, so a scorePercent of 73 fills 73 of 100.
     */
    private fun updateScore(auditData: AuditData?) {
        val container = requireView().findViewById<LinearLayout>(ViewIds.data_container)
        ViewUtils.fadeIn(container!!, 450)

        val progressLoading = requireView().findViewById<ProgressBar>(ViewIds.progress_preloading)
        ViewUtils.fadeOut(progressLoading!!, 450)

        val progressValue = requireView().findViewById<AnimatedValueView>(ViewIds.progress_value)!!
        progressValue.setType(4)

        progressValue.setTitle("audit.website_score")

        if (auditData != null) {
            progressValue.value = auditData.scorePercent
        }

        if (auditData != null) {
            val progress = requireView().findViewById<CircularProgressIndicator>(ViewIds.progress_placeholder)!!
            progress.setProgressValue(auditData.scorePercent.toDouble(), 100.0)
        }

        updateAdditionalInfo(auditData)
    }

    private fun updateAdditionalInfo(auditData: AuditData?) {
        // Counters are read by position from the row built in onViewCreated; a missing child or a
        // view of another type is ignored by bindCounterValue.
        val additionalInfoList = requireView().findViewById<LinearLayout>(ViewIds.additional_info)!!

        bindCounterValue(additionalInfoList.getChildAt(0), auditData?.totalPages)
        bindCounterValue(additionalInfoList.getChildAt(1), auditData?.totalCriticalErrors)
        bindCounterValue(additionalInfoList.getChildAt(2), auditData?.totalSemiImportantErrors)
    }

    /**
     * A null count leaves the view's current value in place rather than clearing it.
     */
    private fun bindCounterValue(view: View?, int: Int?) {
        int?.run {
            (view as? AnimatedValueView)?.value = this
        }
    }

    private fun createCounterView(
        title: String,
        colorRes: Int,
        textColorRes: Int? = null
    ): View {
        // With no parent, the root gets no layout params from inflation, so they are set
        // explicitly below.
        val valueWithTitle = View.inflate(requireContext(), R.layout.layout_info_counter, null)
        // This cast throws ClassCastException unless the counter layout's root is an
        // AnimatedValueView.
        val pagesCountView = valueWithTitle as AnimatedValueView
        // Spaces become line breaks, so a two-word title stacks on two lines; a null localization
        // leaves the title null.
        val titleText = localize(title)
            ?.replace(" ", "\n")

        val valueTitle = valueWithTitle.findViewById<TextView>(ViewIds.value_title)
        valueTitle.text = titleText

        pagesCountView.setIndicatorColor(colorRes)

        // Without textColorRes only the indicator is tinted, as for the scanned-pages counter.
        if (textColorRes != null) {
            pagesCountView.findViewById<TextView>(ViewIds.counter_value)!!
                .setTextColor(ViewUtils.getColorCompat(pagesCountView, textColorRes))
        }

        // Each counter gets weight 1, so the three share the row equally.
        pagesCountView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F)

        return pagesCountView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.run {
            // Activities not implementing AuditHost leave host null, and each host call in this
            // class uses a safe call.
            if (this is AuditHost) {
                host = this
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // triggers a scroll update without moving the content
        requireView().findViewById<NestedScrollView>(ViewIds.scroll_container)!!
            .scrollBy(0, 0)
    }

    override fun onPause() {
        super.onPause()

        // This finds a container only after the stub was inflated; otherwise nothing is saved.
        val animationView =
            requireView().findViewById<FakeItemProgressContainer>(ViewIds.fake_audit_loading)

        // persist the current segment of the fake loading animation
        animationView?.run {
            // apply() writes in the background; the key is the container id that the no-connection
            // handler set from localeKey.
            preferences.edit().putInt(
                id,
                currentIndex
            ).apply()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing host stops the fragment from keeping a reference to an activity it is no longer
        // attached to.
        host = null
    }


    /**
     * A flag of 0 requests critical errors; any other value requests warnings.
     */
    class ReportFlagClickListener(private val flag: Int, private val fragment: WebsiteAuditFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            fragment.startErrorsActivity(flag == 0)
        }

    }

    /**
     * Flag 0 starts a connectivity-driven restart through ConnectivityBinder; any other value only
     * shows a short toast.
     */
    class SendReportClickListener(private val flag: Int, private val fragment: WebsiteAuditFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            if (flag == 0) ConnectivityBinder(fragment).invoke()
            else Toast.makeText(fragment.context, "Not implemented yet", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The page extra is 0 for critical errors and 1 for warnings, and site_id carries localeKey
     * rather than the site name.
     */
    fun startErrorsActivity(isCritical: Boolean) {
        val context = requireContext()
        val siteId = viewModel.localeKey
        val intent = Intent(context, ErrorsWarningsActivity::class.java)
        intent.putExtra("page", if (isCritical) 0 else 1)
        intent.putExtra("site_id", siteId)
        startActivity(intent)
    }


}
