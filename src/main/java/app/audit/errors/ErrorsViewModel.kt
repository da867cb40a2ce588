/*
 * Billing view model for the errors screen. The two section lists are plain lists filled by
 * ErrorsGroupConsumer, so loaded is their only observable signal that they were filled.
 */
package app.audit.errors

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.audit.Section
import app.base.BillingViewModel
import app.repo.SiteRepository

internal class ErrorsViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {

    val loaded: MutableLiveData<Boolean> = MutableLiveData()
    val errors: MutableList<Section> = mutableListOf()
    val warnings: MutableList<Section> = mutableListOf()
}
