/*
 * Forwards a pay button tap to AuditListener.onPayClick. The adapter attaches it only when the pay
 * prompt is shown.
 */
package app.audit.adapter

import android.view.View
import app.audit.adapter.AuditExpandableAdapter.ParentViewHolder
import app.report.listing.BListingItem

internal class PayClickListener(parentView: View?,
                           holder: ParentViewHolder,
                           item: BListingItem?,
                           private val listener: AuditExpandableAdapter.AuditListener) : View.OnClickListener {

    override fun onClick(view: View?) {
        listener.onPayClick()
    }

}
