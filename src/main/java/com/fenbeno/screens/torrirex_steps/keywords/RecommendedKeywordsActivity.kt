/*
 * Shows recommended keywords for the strings passed in the "data" extra, lets the user add more
 * through AddKeywordsActivity or clear selections, and on Next saves the enabled keyword names
 * before leaving. onCreate puts a progress view into words_content and starts loadKeywords; each
 * keywordsLiveData value then makes showKeywords replace that content with either an empty-state
 * view or a list. The list's PostTrialAdapter is the state shared by the Next handler,
 * openAddKeywords and removeAll, which all find it through R.id.data_list. Any successLiveData
 * value, including the one posted directly when nothing needs saving, ends in openNextScreen.
 */
package com.fenbeno.screens.torrirex_steps.keywords

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenbeno.R
import app.error.ErrorHandler
import l.a.e.f.navitem.ParcelableItem
import app.ui.addDivider
import io.reactivex.rxkotlin.addTo
import app.base.BaseActivity
import app.base.BillingViewModel
import com.fenbeno.screens.main.dashboard.DashboardActivity
import app.competitors.ui.CompetitorAdapter as PostTrialAdapter
import app.torrirex.keywords.KeywordsItemsConsumer
import app.torrirex.keywords.KeywordsLoadingFinishedAction
import app.torrirex.keywords.KeywordsLoadingStartConsumer
import app.torrirex.keywords.KeywordsResultMapper as KeywordsResponseMapper
import app.torrirex.keywords.KeywordsRequestMapper as KeywordsRetryHandler
import app.torrirex.keywords.KeywordsSearchErrorHandler
import app.torrirex.keywords.LoadingFinishedAction
import app.torrirex.keywords.LoadingStartConsumer
import app.torrirex.keywords.DomainCompetitorsLoader as RecommendedKeywordsRequest
import app.torrirex.keywords.RecommendedKeywordsViewModel
import app.torrirex.keywords.KeywordsErrorHandler as SaveKeywordsErrorCallback
import app.torrirex.keywords.KeywordsLoader as SaveKeywordsRequest
import app.torrirex.keywords.KeywordsSuccessConsumer as SaveKeywordsResultConsumer
import app.torrirex.keywords.SiteIdFlowableMapper as SaveKeywordsRetryHandler
import com.fenbeno.screens.sign_main.SignUpActivity
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource as NetworkStateOnSubscribe
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.swipe_refresh.SHSwipeRefreshLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recommended_keywords.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class RecommendedKeywordsActivity : BaseActivity(R.layout.activity_recommended_keywords) {

    private val keywordsViewModel: RecommendedKeywordsViewModel by viewModel()

    override fun getViewModel(): BillingViewModel {
        return keywordsViewModel
    }

    override fun getPrimaryColor(): Int {
        return R.color.colorPostTrialStatusBar
    }

    /**
     * add and remove exist only after showKeywords has inflated a layout, so findViewById can
     * return null here and listOfNotNull drops those entries.
     */
    override fun getDisableableViews(): List<View> {
        return listOfNotNull<View>(
            findViewById(R.id.add),
            findViewById(R.id.remove),
            next
        )
    }

    override fun setupData() {
        back.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        next.setOnClickListener {
            // keywords is null while the progress or empty-state layout is shown, because no
            // data_list view exists then, or when the adapter is some other type.
            val keywords = findViewById<RecyclerView>(R.id.data_list)?.let {
                val adapter = it.adapter
                if (adapter is PostTrialAdapter) {
                    adapter.items
                } else {
                    null
                }
            }
            val viewModel = keywordsViewModel

            // With no list or no items, saving is skipped; posting true goes straight to
            // openNextScreen through the successLiveData observer.
            if (keywords == null || keywords.isEmpty()) {
                viewModel.successLiveData.postValue(true)
            } else {
                val siteId = viewModel.repository.siteId

                // When siteId equals "-1", nothing happens on Next: no save is sent and no screen
                // is opened.
                if (siteId != "-1" && keywords.isNotEmpty()) {
                    // Only enabled items are saved, and null names are dropped, so if every item
                    // is disabled the request is still sent with an empty list.
                    val names = keywords.filter { it.enabled }.mapNotNull { it?.name }
                    // The network-check source gates the save request through flatMap, loading
                    // callbacks bracket it, and retryWhen decides on retries. Work runs on the io
                    // scheduler and results arrive on the main thread. The disposable goes into
                    // viewModel.disposables, so it is tied to the view model and not to this
                    // activity.
                    Flowable.create(NetworkStateOnSubscribe(viewModel.context), BackpressureStrategy.LATEST)
                        .flatMap(SaveKeywordsRequest(viewModel, siteId, names))
                        .doOnSubscribe(LoadingStartConsumer(viewModel))
                        .doAfterTerminate(LoadingFinishedAction(viewModel))
                        .retryWhen(SaveKeywordsRetryHandler(viewModel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            SaveKeywordsResultConsumer(viewModel),
                            ErrorHandler(viewModel.context, SaveKeywordsErrorCallback(viewModel))
                        )
                        .addTo(viewModel.disposables)
                }
            }
        }
    }

    override fun setupViews() {
        title_text.setLocalizedText("rankings.keywords")
        back.setLocalizedText("back")
        next.setLocalizedText("next")
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Each emission passes updateExists as true, so a load or reload always rebuilds the list
        // and never prepends to it.
        keywordsViewModel.keywordsLiveData.observe(this, object : Observer<List<ParcelableItem>> {
            override fun onChanged(value: List<ParcelableItem>?) {
                showKeywords(value, true)
            }
        })
        // The value is ignored, so even false or null opens the next screen.
        keywordsViewModel.successLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                openNextScreen()
            }
        })
    }

    /**
     * With updateExists false and a list already shown, the new items are prepended to the current
     * adapter. Otherwise the whole content is rebuilt, and this also happens when the list is
     * empty or absent.
     */
    private fun showKeywords(keywords: List<ParcelableItem>?, updateExists: Boolean) {
        if (keywords == null || keywords.isEmpty()) {
            val myinflate = View.inflate(this, R.layout.layout_competitors_empty, null);
            myinflate.findViewById<TextView>(R.id.message_empty).setLocalizedText("posttrial.no_keywords");
            val text = myinflate.findViewById<TextView>(R.id.add)
            text.setLocalizedText("posttrial.add_keywords");
            text.setOnClickListener {
                openAddKeywords()
            }
            words_content.apply {
                removeAllViews()
                addView(myinflate)
            }
        } else {
            val adapter = findViewById<RecyclerView>(R.id.data_list)?.adapter
            // Prepend to the shown list unless a full rebuild is requested
            if ((adapter?.itemCount ?: -1) > 0 && !updateExists) {
                (adapter as PostTrialAdapter).apply {
                    items.addAll(0, keywords)
                    notifyDataSetChanged()
                }
            } else {
                // A rebuild discards the old adapter and everything added to it, and makes a new
                // adapter holding only the given keywords.
                View.inflate(this, R.layout.layout_add_remove_list, null).let { content ->
                    val dataList = content.findViewById<RecyclerView>(R.id.data_list)
                    dataList.layoutManager = WrapContentLinearLayoutManager(this)
                    dataList.adapter = PostTrialAdapter().apply {
                        setItems(keywords)
                    }
                    dataList.addDivider(R.drawable.divider_horizontal_full)

                    val add = content.findViewById<TextView>(R.id.add)
                    add.setLocalizedText("posttrial.add_keywords");
                    add.setOnClickListener {
                        openAddKeywords()
                    }

                    val remove = content.findViewById<TextView>(R.id.remove)
                    remove.setLocalizedText("posttrial.remove_all");
                    remove.setOnClickListener {
                        removeAll(content)
                    }

                    // Pull-to-refresh restarts the full load. The load-more and pull-state
                    // callbacks do nothing.
                    content.findViewById<SHSwipeRefreshLayout>(R.id.refresh_layout)
                        .setOnRefreshListener(object :
                            SHSwipeRefreshLayout.OnRefreshListener {
                            override fun onRefresh() {
                                retryLoad()
                            }

                            override fun onRefreshPullStateChanged(f: Float, i: Int) {}

                            override fun onLoadMorePullStateChanged(f: Float, i: Int) {}

                            override fun onLoadMore() {}
                        })

                    words_content.apply {
                        removeAllViews()
                        addView(content)
                    }
                }
            }
        }
    }

    private fun loadKeywords() {
        // The extra may be null if the launching intent omitted it. It is passed to the request
        // unchanged.
        val keywords = intent.getStringArrayListExtra("data")

        val viewModel = keywordsViewModel
        // This chain follows the same pattern as the save on Next, but it maps the response
        // through KeywordsResponseMapper. It hands the result to KeywordsItemsConsumer, which
        // feeds keywordsLiveData.
        Flowable.create(NetworkStateOnSubscribe(viewModel.context), BackpressureStrategy.LATEST)
            .flatMap(RecommendedKeywordsRequest(viewModel, keywords))
            .map(KeywordsResponseMapper(viewModel))
            .doOnSubscribe(KeywordsLoadingStartConsumer(viewModel))
            .doAfterTerminate(KeywordsLoadingFinishedAction(viewModel))
            .retryWhen(KeywordsRetryHandler(viewModel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(KeywordsItemsConsumer(viewModel), ErrorHandler(viewModel.context,
                KeywordsSearchErrorHandler(viewModel)))
            .addTo(viewModel.disposables)
    }

    /**
     * resultCode -1 is Activity.RESULT_OK and requestCode 102 matches openAddKeywords. An empty or
     * missing list leaves the screen unchanged.
     */
    public override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 == -1 && i == 102 && intent != null && intent.hasExtra("data")) {
            val data = intent.getParcelableArrayListExtra<ParcelableItem>("data")
            if (data == null || data.isEmpty()) {
                return
            }

            // The added items are recorded in the view model and prepended to the shown list. If
            // no list exists yet, the screen is rebuilt with only these items.
            keywordsViewModel.addedKeywords.addAll(data)
            showKeywords(data, false)
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The progress view occupies words_content until the first keywordsLiveData value replaces
        // it through showKeywords.
        val myinflate = View.inflate(this, R.layout.layout_competitors_progress, null);
        myinflate.findViewById<TextView>(R.id.progress_text).setLocalizedText("audit.please_wait_loading_data");
        val progressBar = myinflate.findViewById<ProgressBar>(R.id.progressBar)
        words_content.apply {
            removeAllViews()
            addView(myinflate)
        }

        loadKeywords()
    }

    /**
     * Collects the names of every item in the list, enabled or not, so the add screen receives the
     * current names. If no list is shown, it sends an empty list.
     */
    fun openAddKeywords() {
        val filterNotNull = ArrayList<String>()
        val adapter = this.findViewById<RecyclerView>(R.id.data_list)

        if (adapter != null) {
            (adapter.adapter as PostTrialAdapter).items.forEach {
                it.name?.let { it1 -> filterNotNull.add(it1) }
            }
        }

        Intent(this, AddKeywordsActivity::class.java).let {
            it.putStringArrayListExtra("data", filterNotNull)
            // The request code 102 is what onActivityResult checks to accept the returned items.
            startActivityForResult(it, 102)
        }
    }

    private fun retryLoad() {
        loadKeywords()
    }

    private fun openNextScreen() {
        var nextActivity: Intent

        // A missing or zero next_activity extra leads to SignUpActivity, and any other value leads
        // to DashboardActivity.
        if (intent.getIntExtra("next_activity", 0) == 0) {
            nextActivity = Intent(this, SignUpActivity::class.java)
        } else {
            nextActivity = Intent(this, DashboardActivity::class.java)
        }

        // NEW_TASK with CLEAR_TOP plus finish removes this screen, so Back from the next screen
        // does not return here.
        nextActivity.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(nextActivity)
        finish()
    }

    /**
     * Takes the inflated content view rather than searching the activity, and calls
     * clearSelections on its adapter.
     */
    private fun removeAll(view: View) {
        (view.findViewById<RecyclerView>(R.id.data_list).adapter as PostTrialAdapter).clearSelections()
    }
}
