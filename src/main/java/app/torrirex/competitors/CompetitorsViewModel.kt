/*
 * Competitors step view model; completedLiveData is set to true by CompetitorsSuccessConsumer once
 * a save response arrives.
 */
package app.torrirex.competitors

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository
import androidx.lifecycle.MutableLiveData

class CompetitorsViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    val completedLiveData = MutableLiveData<Boolean>()
}
