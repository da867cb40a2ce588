/*
 * Carries two one-shot signals for the detail screen: doneEvent is posted true by FlagConsumer,
 * and errorMessage2 is posted with error text by ErrorHandler.
 */
package settings.detail

import android.content.Context
import app.base.BillingViewModel
import app.livedata2.SingleLiveEvent
import app.repo.SiteRepository

class DetailViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {

    val doneEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val errorMessage2: SingleLiveEvent<String> = SingleLiveEvent()
}
