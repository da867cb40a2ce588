/*
 * Billing view model extended only by progressState, a SingleLiveEvent that LoadingFlagConsumer
 * sets to true.
 */
package app.ui.linkedpages.presenter

import android.content.Context
import app.base.BillingViewModel
import app.livedata2.SingleLiveEvent
import app.repo.SiteRepository

class ProgressViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {
    val progressState = SingleLiveEvent<Boolean>()
}
