/*
 * Handles clicks on the keyword tools screen, choosing behaviour by the fixed id and reading the
 * cached views and view model of a KeywordToolsFragment parent. Id 0 updates the list adapter's
 * sort state and restyles every sort button, id 1 starts a reactive keyword query, id 2 asks the
 * view model to load data for checked rows, and id 3 scrolls the container and the list to one
 * end. Any other id does nothing.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.network2.NetworkCheckSource
import app.ui.keywords.KeywordResponseMapper
import app.ui.keywords.ListConsumer
import app.ui.keywords.QueryRegionMapper
import app.ui.keywords.RefreshConsumer
import app.ui.keywords.RefreshRunnable
import app.ui.keywords.SiteErrorHandler
import app.keywords.tools.fab.KeywordToolsFragment
import app.keywords.tools.list.KeywordToolsAdapter
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.ui.showDescription
import app.ui.showMessage
import java.util.Collections.sort as sortWith
import com.fenbeno.R
import com.fenbeno.util.views.fab_down.FabDownView
import com.fenbeno.util.views.scroll_controller.CustomNestedScrollView2
import com.fenbeno.util.views.search.PostTrialSearch
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KeywordToolsClickListener(val id: Int, val parent: Any) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // The cast runs before the id check, so every id needs a KeywordToolsFragment parent,
            // and anything else throws ClassCastException.
            parent as KeywordToolsFragment
            when (id) {
                // Sort buttons: toggle the sort order and highlight the clicked button
                0 -> {
                    (parent.findCachedViewById(ViewIds.sort_buttons_container) as LinearLayout).children.forEach { view ->
                        val selected = view == p0
                        // Stays false for buttons other than the clicked one, so their arrows are
                        // reset to unrotated.
                        var reversed = false
                        if (selected) {
                            val adapter =
                                (parent.findCachedViewById(ViewIds.data_list) as RecyclerView).adapter as KeywordToolsAdapter
                            val index =
                                (parent.findCachedViewById(ViewIds.sort_buttons_container) as LinearLayout)
                                    .indexOfChild(view)
                            // Toggles only when the same button is clicked again: with
                            // selectedPosition 0 and selection off, clicking index 0 turns it on,
                            // clicking 0 again turns it off, and clicking index 2 from any state
                            // leaves it off.
                            adapter.selectionEnabled = (adapter.selectedPosition == index && !adapter.selectionEnabled) == true
                            adapter.selectedPosition = index
                            if (adapter.selectionEnabled) {
                                // Only the first button sorts, and only with more than one item.
                                // Comparator argument 0 is used while selection is on and 1 while
                                // it is off, while the other buttons just redraw.
                                if (index == 0) if (adapter.items.size > 1) sortWith(adapter.items, SortByHeightComparator(0))
                            } else {
                                if (index == 0) if (adapter.items.size > 1) sortWith(adapter.items, SortByHeightComparator(1))
                            }
                            adapter.notifyDataSetChanged()
                            // The clicked button's arrow is turned 180 degrees exactly when
                            // selection ended up on.
                            reversed = adapter.selectionEnabled
                        }
                        (view as ViewGroup).children.forEach { child ->
                            if (child is ImageView) {
                                child.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                                val rotation = if (reversed) 180F else 0F
                                child.rotation = rotation
                            }
                            if (child is TextView) {
                                val font = if (selected) R.font.sfp_medium else R.font.sfp_light
                                // The non-null assertion throws if the fragment has no context at
                                // click time.
                                child.typeface = androidx.core.content.res.ResourcesCompat.getFont(parent.context!!, font)
                            }
                        }
                    }
                }
                // Search button: load keywords for the entered query
                1 -> {
                    val keywords = (parent.findCachedViewById(ViewIds.keyword_search) as PostTrialSearch).getText()
                    // A blank query skips both the request and the description.
                    if (keywords.isNotBlank()) {
                        val viewModel = parent.viewModel
                        val region = viewModel.searchQuery
                        // Without a searchQuery no request is made, but the description is still
                        // shown below.
                        if (region != null) {
                            // The network check source feeds the query mapper, and its responses
                            // are mapped and delivered to ListConsumer. RefreshConsumer runs on
                            // subscribe and RefreshRunnable after success or error, with work on
                            // the io scheduler and results on the main thread.
                            val disposable = Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
                                .flatMap(QueryRegionMapper(viewModel, keywords, region))
                                .map(KeywordResponseMapper)
                                .doOnSubscribe(RefreshConsumer(viewModel))
                                .doAfterTerminate(RefreshRunnable(viewModel))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    ListConsumer(viewModel),
                                    ErrorHandler(viewModel.context, SiteErrorHandler(viewModel))
                                )
                            // Adding the subscription to the view model's disposables means that
                            // disposing that collection cancels the request.
                            disposable.addTo(viewModel.disposables)
                        }
                        parent.context?.showDescription(parent.findCachedViewById(ViewIds.description) as AppCompatTextView)
                    }
                }
                // Load data for the checked keywords
                2 -> {
                    val adapter = (parent.findCachedViewById(ViewIds.data_list) as RecyclerView).adapter as KeywordToolsAdapter
                    // Only enabled rows are sent, and rows with a null name are dropped.
                    parent.viewModel.loadKeywordData(adapter.items.filter { it.enabled }.mapNotNull { it.name })
                    parent.context?.showMessage()
                }
                // Floating button: jump to the end of the list or back to the top
                3 -> {
                        if ((parent.findCachedViewById(ViewIds.fab_down) as FabDownView).isExpanded) {
                            (parent.findCachedViewById(ViewIds.scroll_container) as CustomNestedScrollView2)
                                .fullScroll(130)
                            (parent.findCachedViewById(ViewIds.data_list) as RecyclerView).scrollToPosition(
                                ((parent.findCachedViewById(ViewIds.data_list) as RecyclerView).adapter?.itemCount
                                    ?: 1) - 1
                            )

                        } else {
                            (parent.findCachedViewById(ViewIds.scroll_container) as CustomNestedScrollView2)
                                .fullScroll(33)

                            (parent.findCachedViewById(ViewIds.data_list) as RecyclerView).scrollToPosition(0)
                        }
                    }
                }
            }
        }
