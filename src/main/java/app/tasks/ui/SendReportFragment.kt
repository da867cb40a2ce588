/*
 * Shows the marketing task checklist with a completion summary. A connectivity-driven Flowable
 * fetches tasks through SiteCompletionMapper and DataConsumer into the view model's groups, and
 * the groups observer builds a fresh TaskAdapter wired to PlanItemListener. Toggles go through
 * that listener, results from the detail activity are applied in onActivityResult, and these
 * updates lead to updateSummary, which recounts the progress and counter views. Views are reached
 * through findCachedView, whose cache is cleared in setupViews and onDestroyView so views from a
 * destroyed hierarchy are not returned. The host activity may supply MarketingPlanCallbacks for
 * the overlay tint and the loading state.
 */
package app.tasks.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.localization.LocalizationManager
import app.localization.setLocalizedText
import app.error.ErrorHandler
import app.network.NetworkConnectivity
import app.res.ViewIds
import app.tasks.ui.adapter.TaskAdapter
import app.ui.addDivider
import app.ui.fadeOut as hideViewAnimated
import app.ui.bindToolbarAlpha as setupScrollListener
import app.ui.fadeIn as showViewAnimated
import app.ui.fadeIn as showViewWithDelayAnimated
import app.ui.toPercent
import com.fenbeno.R
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.fake_item_progress.FakeItemProgressContainer
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import dev.progress.CircularProgressIndicator
import fancy.tutorial.CalriNo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import marketing.tasks.MarketingTask
import marketing.tasks.TaskItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActionClickListener

class SendReportFragment : BaseFragment(R.layout.fragment_marketing_plan) {

    /**
     * Implemented by the host activity when it wants the overlay view tinted on scroll and to be
     * told when loading ends; picked up in onAttach.
     */
    interface MarketingPlanCallbacks {
        fun getOverlayView(): View?
        fun setLoading(show: Boolean)
    }

    private var listener: MarketingPlanCallbacks? = null
    /**
     * Built on first access from the host activity, so that first read must happen while the
     * fragment is attached.
     */
    val helper by lazy { CalriNo(activity!!) }
    /**
     * Maps view ids to views found in the current view; it is created on first lookup and emptied
     * whenever the view hierarchy is replaced.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var connectivityDisposable: Disposable? = null

    override fun getDisableableViews(): List<AppCompatButton> =
        listOf(findCachedView(ViewIds.send_report) as AppCompatButton, findCachedView(ViewIds.restart) as AppCompatButton)

    /**
     * The return inside getOrPut leaves findCachedView itself, so a lookup made before the view
     * exists, or for an id not in it, returns null and caches nothing; a later call after the view
     * is created still finds and stores the view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        return viewCache!!.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }
    }

    override fun setupViews() {
        // Dropping cached entries here keeps a new view hierarchy from receiving views found in an
        // earlier one.
        viewCache?.clear()
    }

    override fun setupData() {
        (findCachedView(ViewIds.send_report) as AppCompatButton).setLocalizedText("audit.send_pdf_report")
        (findCachedView(ViewIds.restart) as AppCompatButton).setLocalizedText("side_bar.contact_us")
    }

    override fun getViewModel() = tasksViewModel

    /**
     * The Koin delegate resolves the view model on first access, so getViewModel above can return
     * it even though it is declared later.
     */
    val tasksViewModel by viewModel<TasksViewModel>()

    fun getSiteInfo() = tasksViewModel.repository

    override fun observeViewModel() {
        super.observeViewModel()

        // Each emission builds a new adapter from the map's values in iteration order, hides the
        // loading placeholders, shows the content and recounts the summary.
        tasksViewModel.groups.observe(viewLifecycleOwner, Observer {
            val tasks = it.values.toList()

            listener?.setLoading(false)
            findCachedView(ViewIds.progress_preloading)!!.hideViewAnimated(450L)
            findCachedView(ViewIds.progress_shimmer)!!.hideViewAnimated(450L)
            findCachedView(ViewIds.data_container)!!.showViewWithDelayAnimated(450L, 225L)
            findCachedView(ViewIds.info_content)!!.showViewWithDelayAnimated(450L, 225L)
            findCachedView(ViewIds.info_content)?.showViewAnimated(450L)
            view?.findViewById<FakeItemProgressContainer>(R.id.fake_audit_loading)?.hideViewAnimated(450L)
            updateSummary(tasks)

            val dataList = findCachedView(ViewIds.data_list) as RecyclerView
            // The list does not take part in nested scrolling, so scroll_container handles
            // scrolling on its own.
            dataList.isNestedScrollingEnabled = false
            val adapter = TaskAdapter(
                    PlanItemListener(this),
                    tasksViewModel.isSubscribed,
                    completedLabel = LocalizationManager.getString("audit.completed"),
                    toDoLabel = LocalizationManager.getString("audit.to_do"),
                    payLabel = LocalizationManager.getString("pretrial.payment.try_full"),
                    payMessage = LocalizationManager.getString("marketing_plan.get_complete_list_of_ideas")
            )
            adapter.items.clear()
            adapter.items.addAll(tasks)
            adapter.notifyDataSetChanged()
            dataList.adapter = adapter
            dataList.layoutManager = WrapContentLinearLayoutManager(dataList.context)
            // The RecyclerView keeps its decorations when adapters are swapped, so the divider is
            // added only on the first rebuild.
            if (dataList.itemDecorationCount == 0) {
                dataList.addDivider(R.drawable.divider_horizontal_full_dark)
            }
            (dataList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        })

        tasksViewModel.loaded.observe(viewLifecycleOwner, Observer {
            // Assumes the groups observer has already installed a TaskAdapter, since this cast is
            // not null-safe.
            val adapter = (findCachedView(ViewIds.data_list) as RecyclerView).adapter as TaskAdapter
            updateSummary(adapter.items)
        })

        tasksViewModel.getPaywallFlag().observe(viewLifecycleOwner, Observer {
            // The safe casts make this do nothing before the list has an adapter; any emission
            // expands the adapter, whatever its value.
            val adapter = (findCachedView(ViewIds.data_list) as RecyclerView?)?.adapter as? TaskAdapter
            if (adapter != null) {
                adapter.expanded = true
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Applies a task item returned from the detail activity to its parent group and adjusts that
     * group's counters. For example, with itemsChecked 2 and extraValue 0, a returned unchecked
     * item gives 1 and 1. A checked item with extraValue 0 would give -1, which the clamps below
     * raise to 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == PlanItemListener.REQUEST_CHECKLIST) {
            val dataList = findCachedView(ViewIds.data_list) as RecyclerView?

            if (dataList != null) {
                val updatedTask = data?.getParcelableExtra<TaskItem>("data")
                (dataList.adapter as TaskAdapter).apply {
                    if (updatedTask != null) {
                        // The parent is found by equality, so the returned parcel, which is a
                        // separate instance, still matches the item held in the list.
                        val parentTask = items.firstOrNull { it.items.contains(updatedTask) }

                        if (parentTask != null) {
                            // The checked state is copied onto the list's own instance so the
                            // adapter draws the change.
                            parentTask.items.firstOrNull { it == updatedTask }?.checked = updatedTask.checked

                            if (updatedTask.checked) {
                                parentTask.itemsChecked++
                                parentTask.extraValue--
                            } else {
                                parentTask.itemsChecked--
                                parentTask.extraValue++
                            }

                            if (parentTask.itemsChecked < 0) {
                                parentTask.itemsChecked = 0
                            }

                            if (parentTask.extraValue < 0) {
                                parentTask.extraValue = 0
                            }

                            // Only the parent row is redrawn.
                            notifyItemChanged(items.indexOf(parentTask));
                        }
                    }
                }

                // The summary is recounted from all adapter items, even when no task item came
                // back.
                updateSummary((dataList.adapter as TaskAdapter).items)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MarketingPlanCallbacks) {
            // Without this interface, listener stays null and the overlay tint and setLoading
            // calls do nothing.
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared with the view so the next view does not get stale views. The
        // connectivity subscription is disposed here even though the view model's disposables
        // still hold it.
        viewCache?.clear()
        connectivityDisposable?.dispose()
        connectivityDisposable = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()

        val scrollContainer = findCachedView(ViewIds.scroll_container) as NestedScrollView
        scrollContainer.scrollBy(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = listener?.getOverlayView()
        val scrollContainer = findCachedView(ViewIds.scroll_container) as NestedScrollView
        // The overlay alpha is 255 times (1 - value), truncated; a value of 0.25 gives 191 and a
        // value of 1 gives 0, over a fixed RGB colour.
        scrollContainer.setupScrollListener(contentView) {
            contentView?.setBackgroundColor(Color.argb((255 * (1 - it)).toInt(), 35, 42, 50))
        }

        val values = findCachedView(ViewIds.additional_info) as LinearLayout
        // Leaves exactly these two counters, in this order, because updateSummary reads completed
        // from child 0 and to-do from child 1.
        values.removeAllViews()
        values.addView(createCounterView("audit.completed", R.color.colorPassed))
        values.addView(createCounterView("audit.to_do", R.color.colorCriticalErrors))
        (findCachedView(ViewIds.restart) as AppCompatButton).setOnClickListener {
            // Subscribed users reach the support chat through this button.
            if (!tasksViewModel.isSubscribed) {
                // Unsubscribed users get the same landing screen as the adapter's pay row.
                openLandingScreen(1)
            } else {
                ActionClickListener(0, this).onClick(it)
            }
        }
        (findCachedView(ViewIds.send_report) as AppCompatButton).setOnClickListener(
            ActionClickListener(1, this)
        )

        val model = tasksViewModel
        // Every connectivity status emission triggers a completion fetch whose result is posted to
        // groups. Retries are decided by handleSource. The subscription is held in the view model's
        // composite disposable and is disposed when the view is destroyed.
        model.disposables.add(Flowable.create(NetworkConnectivity.statusOnSubscribe(model.context), BackpressureStrategy.LATEST)
                .flatMap(SiteCompletionMapper(model))
                .doOnSubscribe(StartLoadingConsumer(model))
                .doAfterTerminate(StopLoadingAction(model))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(FlowableMapper(model))
                .subscribeOn(Schedulers.io())
                .subscribe(DataConsumer(model), ErrorHandler(model.context) {
                    model.hideLoading()
                    model.postError(it.message.toString())
                }).also { connectivityDisposable = it })

        val args = arguments

        if (args != null) {
            // SiteCompletionMapper reads localeKey on each connectivity emission, not at
            // subscription time, so a key set here applies to requests made after it is set.
            args.getString("site_id")?.let { tasksViewModel.setLocaleKey(it) }
        }

        if (!tasksViewModel.isSubscribed) {
            // The billing client is connected only for users who are not subscribed.
            tasksViewModel.connectBillingClient()
        }
    }

    private fun createCounterView(textKey: String, colorRes: Int): View {
        // The inflated root must be an AnimatedValueView, or this cast throws.
        val view = View.inflate(context, R.layout.layout_info_counter, null) as AnimatedValueView
        view.setTitle(textKey)
        view.setIndicatorColor(colorRes)
        // Both counters get weight 1f, so they share the container's space in equal parts.
        view.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1f)

        return view
    }

    /**
     * Recounts the completion figures from the given groups. For groups of 3 of 5 and 1 of 5
     * checked, passed is 4, all is 10 and unpassed is 6, and (4*100)/10 gives 40f before
     * toPercent. With null, both counters become 0 and the progress views keep their values. With
     * an empty list the float division is 0/0, which gives NaN before toPercent.
     */
    private fun updateSummary(tasks: List<MarketingTask>?) {
        val passed = tasks?.sumBy { it.itemsChecked } ?: 0
        val allItems = tasks?.sumBy { it.itemsCount } ?: 0
        val all = tasks?.sumBy { it.itemsCount } ?: 0
        val unpassed = allItems - passed
        val progressValue = tasks?.run {
            ((passed * 100).toFloat() / all).toPercent()
        }

        findCachedView(ViewIds.data_container)!!.showViewAnimated(450L)
        findCachedView(ViewIds.progress_preloading)!!.hideViewAnimated(450L)

        (findCachedView(ViewIds.progress_value) as AnimatedValueView).apply {
            setType(4)
            setTitle("marketing_plan.completed_tasks")

            if (progressValue != null) {
                value = progressValue
            }
        }

        if (progressValue != null) {
            (findCachedView(ViewIds.progress_placeholder) as CircularProgressIndicator).setProgressValue(progressValue.toDouble(),
                    100.0)
        }

        (findCachedView(ViewIds.additional_info) as LinearLayout).let {
            // The children are read by index, relying on the order set in onViewCreated; the safe
            // casts skip a counter that is missing.
            val passedView = it.getChildAt(0) as? AnimatedValueView?
            val notPassedView = it.getChildAt(1) as? AnimatedValueView?
            passedView?.value = passed
            notPassedView?.value = unpassed
        }
    }
}
