/*
 * Handles a tapped ranking row by deleting that keyword remotely and then publishing it as the
 * selected keyword. Each emission of the network status source makes switchMap drop any pending
 * delete and start a new one. The loading indicator runs from subscription to termination, and the
 * subscription is added to the view model's disposables.
 */
package app.rankings

import app.error.AppException
import app.error.ErrorHandler
import app.listing.business.items.RankingsAdapter
import app.ui.networkStatus
import app.sitepositions.SitePositionItem
import io.reactivex.rxkotlin.addTo as autoDispose
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class ItemSelectListener(private val owner: RankingsFragment, totalKeywords: List<SitePositionItem>)
    : RankingsAdapter.RankingItemListener {

    override fun onItemSelected(item: SitePositionItem) {

        val _model = owner.viewModel
        Flowable.create(networkStatus(_model.context), BackpressureStrategy.LATEST)
            .switchMap {
                _model.repository.remoteStore.deleteSiteKeyword(_model.localeKey, item.siteId)
            }
            .doOnSubscribe {
                _model.showLoading()
            }
            .doAfterTerminate {
                _model.hideLoading()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // This runs only after a successful emission, on the main thread; failures are
                    // posted as an error message instead.
                    _model.selectedKeyword.value = item
                },
                ErrorHandler(_model.context) { error: AppException ->
                    _model.postError(error.message.toString())
                }
            ).autoDispose(_model.disposables)
    }
}
