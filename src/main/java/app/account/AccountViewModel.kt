/*
 * Account screen state built on the billing view model, where emailState receives the new address
 * once an email change succeeds.
 */
package app.account

import android.content.Context
import app.repo.SiteRepository
import app.base.BillingViewModel
import app.livedata.SingleLiveEvent

class AccountViewModel(context: Context, repository: SiteRepository) : BillingViewModel (context, repository) {

    val emailState = SingleLiveEvent<String>()

}
