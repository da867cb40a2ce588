/*
 * Extends BillingViewModel with the screen's current TaskItem.
 */
package marketing.propinfo

import android.content.Context
import marketing.tasks.TaskItem
import app.repo.SiteRepository
import app.base.BillingViewModel

/**
 * Модель представления
 */
class MarketingPropInfoViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {

    /**
     * Null until set; MarketingCheckedListener skips its checked write while this is null.
     */
    var selectedItem: TaskItem? = null
}
