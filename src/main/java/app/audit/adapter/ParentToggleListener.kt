/*
 * Toggles a card's extra section when its header is tapped. It reads the saved flag for the
 * holder's current position, treats a missing entry as collapsed, inverts it, animates the arrow
 * and container, and stores the new flag. onBindViewHolder reads the same map, so a rebound row
 * keeps the state chosen here.
 */
package app.audit.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.audit.adapter.AuditExpandableAdapter.ParentViewHolder
import app.report.listing.BListingItem
import app.res.ViewIds
import app.ui.collapse
import app.ui.expand
import app.ui.rotateArrow

internal class ParentToggleListener(private val parentView: View,
                               private val holder: ParentViewHolder,
                               item: BListingItem?,
                               listener: AuditExpandableAdapter.AuditListener?) : View.OnClickListener {

    override fun onClick(view: View?) {

        val states = holder.adapter.expandedStates
        val position = holder.adapterPosition
        var isExpanded = holder.adapter.expandedStates[holder.adapterPosition]

        isExpanded = !(isExpanded ?: false)

        val arrow = parentView.findViewById<AppCompatImageView>(ViewIds.arrow)
        val container = parentView.findViewById<FrameLayout>(ViewIds.additional_container)

        arrow.rotateArrow(isExpanded, true)
        if (isExpanded)
            container.expand()
        else
            container.collapse()

        states.put(position, isExpanded)

    }

}
