/*
 * Forwards a tap on a child row to AuditListener.onChildClick with the link captured during
 * binding. The adapter attaches it only to rows it leaves enabled.
 */
package app.audit.adapter

import android.view.View
import app.audit.adapter.AuditExpandableAdapter.ParentViewHolder
import app.report.listing.BListingItem
import app.report.listing.TrustLink

internal class ChildClickListener(holder: ParentViewHolder,
                          private val child: TrustLink?,
                             index: Int,
                             parent: BListingItem?,
                             private val listener: AuditExpandableAdapter.AuditListener,
                             position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.onChildClick(child)
    }

}
