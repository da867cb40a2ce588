/*
 * Extends BillingViewModel with the screen's current TrustLink.
 */
package listing.propinfo

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository
import app.report.listing.TrustLink

/**
 * Модель представления
 */
class ListingPropInfoViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    /**
     * Null until set; ListingCheckedListener skips its isMarked write while this is null.
     */
    var selectedItem: TrustLink? = null
}
