/*
 * Keeps a parent item's counts in step with a child checkbox. The link's isMarked is set to 1 or
 * 0, and the parent's totalCount and position move one step in opposite directions. The host
 * listener is then told, and the row at the position captured during binding is rebound.
 */
package app.audit.adapter

import android.widget.CompoundButton
import app.audit.adapter.AuditExpandableAdapter.ParentViewHolder
import app.report.listing.BListingItem
import app.report.listing.TrustLink

internal class ChildCheckedListener(private val adapter: ParentViewHolder,
                               private val child: TrustLink,
                               index: Int,
                               private val parent: BListingItem,
                               private val listener: AuditExpandableAdapter.AuditListener,
                               private val position: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

        child.isMarked = if (isChecked) 1 else 0

        if (isChecked) {
            parent.let { item ->
                item.totalCount++
                --item.position
            }
        } else {
            parent.let { item ->
                --item.totalCount
                ++item.position
                // Only this unchecking branch clamps, so neither count drops below zero here.
                if (item.totalCount < 0)
                    item.totalCount = 0
                if (item.position < 0)
                    item.position = 0
            }
        }

        listener.onChildChecked(child, isChecked)
        adapter.adapter.notifyItemChanged(position)
    }
}
