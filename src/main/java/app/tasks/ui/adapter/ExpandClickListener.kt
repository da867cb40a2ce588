/*
 * Toggles a row's expansion. It reads the stored state for the holder's current position, turns
 * the arrow, and expands or collapses additional_container. It then saves the new state so that
 * onBindViewHolder can restore it.
 */
package app.tasks.ui.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.res.ViewIds
import marketing.tasks.MarketingTask
import app.ui.collapse
import app.ui.expand
import app.ui.rotateArrow

class ExpandClickListener(
    private val itemView: View,
    private val holder: TaskAdapter.ParentViewHolder,
    task: MarketingTask,
    listener: TaskAdapter.AdapterListener
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val expandedState = holder.adapter.expandedState
        val index = holder.adapterPosition
        // A position with no stored entry counts as collapsed, so the first tap gives expanded =
        // true.
        val expanded = !(expandedState[holder.adapterPosition] ?: false)
        val arrow = itemView.findViewById<AppCompatImageView>(ViewIds.arrow)
        val additionalContainer = itemView.findViewById<FrameLayout>(ViewIds.additional_container)
        arrow.rotateArrow(expanded, true)
        if (expanded) {
            additionalContainer.expand(null, 1)
        } else additionalContainer.collapse()
        expandedState[index] = expanded
    }
}
