/*
 * Lets the user build a list of competitor entries from a search field and send them back to the
 * calling screen. Text in the search view is copied into text_query, and the add button puts it at
 * the head of the CompetitorAdapter list. Done either finishes at once when the list is empty, or
 * sends the checked, address-like entries through an Rx chain tied to CompetitorsViewModel. The
 * screen closes whenever completedLiveData, observed in observeViewModel, emits.
 */
package com.fenbeno.screens.torrirex_steps.competitors

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.lifecycle.Observer
import app.error.ErrorHandler
import app.ui.addDivider as addDecoration
import io.reactivex.rxkotlin.addTo
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.setAsLinear
import app.ui.setVisible as visible
import app.model.CompetitorReq
import l.a.e.f.navitem.ParcelableItem
import app.localization.localize
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource
import app.base.BaseActivity
import app.competitors.ui.CompetitorAdapter
import app.torrirex.competitors.CompetitorsErrorHandler
import app.torrirex.competitors.CompetitorsLoader
import app.torrirex.competitors.CompetitorsSuccessConsumer
import app.torrirex.competitors.CompetitorsViewModel
import app.torrirex.competitors.LoadingFinishedAction
import app.torrirex.competitors.SiteIdFlowableMapper
import app.torrirex.competitors.SubscriptionStartConsumer
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.search.PostTrialSearch
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_competitors.*
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AddCompetitorsActivity : BaseActivity(R.layout.activity_add_competitors) {

    private val competitorsViewModel: CompetitorsViewModel by viewModel()

    override fun getViewModel() = competitorsViewModel

    override fun setupData() {
        findViewById<View>(android.R.id.content).setAsLinear(title_text)
        container.setAsLinear()

        search_query.listener = object : PostTrialSearch.SearchListener() {
            override fun onTextChanged(
                editable: Editable,
                isUserInput: Boolean
            ) {
                // Every text change is copied into text_query, whether typed or set in code;
                // isUserInput is not checked.
                text_query.text = editable
            }

            override fun onHomeClick() {
                // The add row is hidden on home click and comes back only when the search field
                // loses focus.
                search_add.hide()
            }

            override fun onSecondClick() {
                // A blank field makes this control act as back. When the field has text, it only
                // dismisses the keyboard and keeps the text.
                if (search_query.blank) {
                    onBackPressedDispatcher.onBackPressed()
                } else {
                    hideKeyboard(search_query)
                }
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                search_add.visible(!hasFocus)
            }

        }
        add.setOnClickListener {
            addCompetitorFromSearch(this)
        }
        done.setOnClickListener {
            val viewModel = competitorsViewModel
            val competitorsData = (data_list.adapter as CompetitorAdapter).items
            // When the list is empty nothing is sent. Posting true lets the completedLiveData
            // observer finish the screen with an empty result.
            if (competitorsData.isEmpty()) {
                viewModel.completedLiveData.postValue(true)
            } else {
                // only checked entries that look like a site address are sent
                val competitors = competitorsData
                    .filter {
                        val text = it.name
                        // Unchecked entries and entries with a null name are dropped before the
                        // pattern check. For example, an enabled "shop.example.com" passes, while
                        // "my shop" fails because of the space and the missing dot-separated
                        // ending.
                        it.enabled && text != null
                                && Regex("((?i)(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/))?((?i)[a-z0-9])+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?")
                            .matches(text)
                    }
                    .map { CompetitorReq(it.name, it.label) }
                val siteId = viewModel.repository.siteId
                // The request runs only when the stored siteId differs from the string "-1".
                // Otherwise the click does nothing and the screen stays open.
                if (siteId != (-1).toString()) {
                    // Each emission of the network-check source goes to CompetitorsLoader together
                    // with siteId and the filtered list. LATEST keeps only the newest emission if
                    // the loader is still busy. Errors are passed to SiteIdFlowableMapper through
                    // retryWhen, which decides whether to resubscribe. Work runs on the io
                    // scheduler and results arrive on the main thread. The subscription is kept in
                    // viewModel.disposables.
                    Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
                        .flatMap(CompetitorsLoader(viewModel, siteId, competitors))
                        .doOnSubscribe(SubscriptionStartConsumer(viewModel))
                        .doAfterTerminate(LoadingFinishedAction(viewModel))
                        .retryWhen(SiteIdFlowableMapper(viewModel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            CompetitorsSuccessConsumer(viewModel),
                            ErrorHandler(viewModel.context, CompetitorsErrorHandler(viewModel))
                        )
                        .addTo(viewModel.disposables)
                }
            }
        }

        data_list.layoutManager = WrapContentLinearLayoutManager(this)
        // The adapter has to be set here because the add handler, done and finishWithCompetitors
        // all cast data_list.adapter to CompetitorAdapter.
        data_list.adapter = CompetitorAdapter()

        data_list.addDecoration(R.drawable.divider_horizontal_full)
        data_list.setAsLinear(up = true)
    }

    override fun setupViews() {
        title_text.setLocalizedText("posttrial.add_competitors")
        done.setLocalizedText("done")
        // The hint is localized to a string first, unlike the other views, which receive a
        // localization key.
        search_query.setHint("posttrial.add_your_competitors".localize())
        add.setLocalizedText("add")
    }

    override fun getPrimaryColor() = R.color.colorPostTrialStatusBar

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission finishes the activity, sending back the list as it currently stands.
        competitorsViewModel.completedLiveData.observe(this, Observer {
            finishWithCompetitors(it)
        })
    }

    private fun finishWithCompetitors(success : Boolean) {
        val finishData = Intent()
        val adapter = data_list.adapter as CompetitorAdapter
        // The whole adapter list goes back under the "data" key, including unchecked and
        // non-matching entries, so the caller sees everything shown on this screen.
        finishData.putParcelableArrayListExtra("data", adapter.items as ArrayList<ParcelableItem>)
        setResult(Activity.RESULT_OK, finishData)
        finish()
    }

    companion object {

        internal fun addCompetitorFromSearch(activity: AddCompetitorsActivity) {
            val adapter = activity.data_list.adapter as CompetitorAdapter
            val text = activity.search_query.getText()
            // The new entry goes to the top, is checked, and takes the count before insertion as
            // its id. For example, with three items present it gets 3, so ids grow while display
            // order is newest first.
            adapter.items.add(0, ParcelableItem(adapter.itemCount, text, true))
            adapter.notifyDataSetChanged()
            // The search is cleared and the list container hidden after the insert, so a second
            // click adds whatever getText returns next.
            activity.search_query.undoSearch()
            activity.data_list_container.hide()
        }

    }
}
