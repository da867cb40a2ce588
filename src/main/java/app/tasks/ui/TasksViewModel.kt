/*
 * Extends BillingViewModel with LiveData for task groups keyed by string and a loaded flag, and
 * exposes the inherited handleErrors under a second name.
 */
package app.tasks.ui

import android.content.Context
import app.repo.SiteRepository
import marketing.tasks.MarketingTask
import app.base.BillingViewModel
import io.reactivex.Flowable
import androidx.lifecycle.MutableLiveData

open class TasksViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {
    val groups = MutableLiveData<Map<String, MarketingTask>>()
    /**
     * Set to true by SuccessConsumer.
     */
    val loaded = MutableLiveData<Boolean>()

    /**
     * Retry policy of the task requests; the same as handleErrors.
     */
    fun handleSource(errors: Flowable<Throwable>) = handleErrors(errors)
}
