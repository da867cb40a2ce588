/*
 * Turns each signal from a connectivity source into a site list fetch, picks one site, saves it
 * and publishes it through competitorsState. Fetching runs on the io scheduler and results arrive
 * on the main thread, which setValue on LiveData needs.
 */
package app.competitors

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.error.ErrorHandler
import app.error.UnauthorizedException
import app.model.UserSite
import app.repo.SiteRepository
import app.screens.drawer.DrawerViewModel
import io.reactivex.rxkotlin.addTo as addToDisposables
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkCheckSource as connectivityEmitter

class CompetitorsViewModel(context: Context, repository:SiteRepository): DrawerViewModel(context, repository) {

    val competitorsState:MutableLiveData<UserSite> = MutableLiveData()

    fun subscribeToUpdates(){

        // LATEST keeps only the newest unhandled signal, and flatMap starts one getSites(false)
        // call for each signal that gets through.
        Flowable.create(connectivityEmitter(context), BackpressureStrategy.LATEST).flatMap {

            repository.getSites(false)

        }.map{response->

            // prefer the stored site, otherwise fall back to the last one
            response.data?.find { site->


                run{

                    // Example: sites A, B, C with a stored id equal to B's gives B, no match gives
                    // C, and a null or empty list gives UserSite().
                    site.siteId == repository.getSettingsValue()
                }

            }?:response.data?.lastOrNull() ?: UserSite()
        }.doOnSubscribe {

            showLoading()

            showPurchaseSuccess()
        }.doAfterTerminate {

            hideLoading()

            hidePurchaseSuccess()
        }.retryWhen {

            // Resubscribing goes back through doOnSubscribe, so loading is shown again on every
            // retry.
            handleErrors(it)

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                when{

                    // A site with a null or blank id is neither saved nor posted.
                    it.siteId.isNullOrBlank().not()->{

                        repository.saveSite( it )

                        competitorsState.value = (it)
                    }
                }

            }, ErrorHandler(context){

            hideLoading()

            postError("${it.message}")

                    // When the server no longer accepts the session, the stored site data is
                    // cleared after the error is posted.
                    if (it is UnauthorizedException) repository.clear()

        }).addToDisposables(disposables)
    }
}
