/*
 * Shows each audit list as an expandable card with a numbered title, completed and to-do counts, a
 * checkbox row per trust link, an optional pay prompt and a collapsible extra section. Binding
 * reads the item's fields and the shared expandedStates map. The listener classes created here
 * write back into both: ChildCheckedListener changes the counts and ParentToggleListener changes
 * the expansion. Row events go to a host-supplied AuditListener, and updateChildChecked applies a
 * changed link to whichever item holds it.
 */
package app.audit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.localization.localize
import app.report.listing.BListingItem
import app.report.listing.TrustLink
import app.res.ViewIds
import app.ui.hide
import app.ui.rotateArrow
import app.ui.setTint
import app.ui.setVisible
import com.fenbeno.R

/**
 * When showAllChildren is false, at most two links are shown and only the first is enabled. The
 * pay prompt appears if the list has more than one link.
 */
class AuditExpandableAdapter(val listener: AuditListener,
                     var showAllChildren: Boolean,
                     val completedLabel: String?,
                     val toDoLabel: String?,
                     val payLabel: String?, val payMessage: String?) : RecyclerView.Adapter<AuditExpandableAdapter.ParentViewHolder>() {

    var items = mutableListOf<BListingItem>()

    /**
     * Holds the expansion flag for each adapter position, and a missing key means collapsed.
     * ParentToggleListener writes it and every bind reads it, so the state survives view
     * recycling.
     */
    val expandedStates: MutableMap<Int, Boolean> = HashMap()

    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The adapter this holder belongs to
        val adapter: AuditExpandableAdapter
            get() = this@AuditExpandableAdapter
    }

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.let {
            // Titles are numbered from 1, so position 0 shows the localized audit.list text
            // followed by 1.
            val title = "${localize("audit.list")} ${holder.adapterPosition + 1}"
            it.findViewById<AppCompatTextView>(ViewIds.parent_title).apply {
                this.text = title
            }
            it.findViewById<AppCompatTextView>(ViewIds.completed).apply {
                this.text = completedLabel
            }
            it.findViewById<AppCompatTextView>(ViewIds.to_do).apply {
                this.text = toDoLabel
            }
            it.findViewById<AppCompatImageView>(ViewIds.completed_indicator).apply {
                setTint(R.color.colorPassed)
            }
            it.findViewById<AppCompatImageView>(ViewIds.to_do_indicator).apply {
                setTint(R.color.colorCriticalErrors)
            }

            // totalCount is shown as the completed count and position as the to-do count. The
            // check handlers move these two values in opposite directions.
            it.findViewById<AppCompatTextView>(ViewIds.completed_value).apply {
                this.text = "${item.totalCount}"
            }
            it.findViewById<AppCompatTextView>(ViewIds.to_do_value).apply {
                this.text = "${item.position}"
            }

            val children = it.findViewById<LinearLayout>(ViewIds.children_container)

            // Holders are recycled, so the previous bind's child rows must be cleared before new
            // ones are added.
            children.removeAllViews()

            // For example, five links with showAllChildren false shows links 0 and 1 only. Link 1
            // gets a disabled checkbox and no click listener.
            item.trustLinks.let {
                    (if (showAllChildren) it else it.take(2)).forEachIndexed { index, trustLink ->
                        val child = trustLink
                        val adapterPosition = holder.adapterPosition
                        val v = View.inflate(holder.itemView.context, R.layout.item_audit_expandable_child_marketing, null)
                                .apply {
                                    findViewById<TextView>(R.id.child_title)?.setText(child.title)
                                    findViewById<CheckBox>(R.id.checkbox)?.apply {
                                        isEnabled = showAllChildren || index == 0
                                        // isChecked is set before the listener is attached, so
                                        // restoring the saved state does not fire
                                        // ChildCheckedListener and shift the counts.
                                        isChecked = trustLink.isMarked == 1
                                        setOnCheckedChangeListener(ChildCheckedListener(holder, child, index, item, listener, adapterPosition))
                                    }
                                    if (showAllChildren || index == 0)
                                        setOnClickListener(ChildClickListener(holder, child, index, item, listener, adapterPosition))
                                }
                        children.addView(v)
                    }
            }
            it.findViewById<LinearLayout>(ViewIds.container_parent).apply {
                setOnClickListener(ParentToggleListener(holder.itemView, holder, item, listener))
            }


            // An inflated ViewStub is replaced in the hierarchy. On later binds findViewById
            // returns null, so the safe call skips inflation and the pay views found below already
            // exist.
            if (!showAllChildren && item.trustLinks.size>1) {
                it.findViewById<ViewStub>(ViewIds.pay_stub)?.inflate()
                it.findViewById<AppCompatButton>(ViewIds.pay).apply {
                    text = payLabel
                    setOnClickListener(PayClickListener(holder.itemView, holder, item, listener))
                }
                it.findViewById<AppCompatTextView>(ViewIds.message_pay).apply {
                    this.text = payMessage
                }
            }else {
                it.findViewById<View>(R.id.pay_container)?.hide()
            }

            // Expansion is restored here without animation. Only ParentToggleListener animates.
            val isExpanded = expandedStates[holder.adapterPosition] ?: false

            it.findViewById<FrameLayout>(ViewIds.additional_container).setVisible(isExpanded)

            it.findViewById<AppCompatImageView>(ViewIds.arrow).rotateArrow(isExpanded, false)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        return ParentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audit_expandable_parent_marketing, parent, false))
    }

    override fun getItemCount() = items.size

    /**
     * Finds the first item whose links contain an equal TrustLink and copies its isMarked onto the
     * stored link. It then shifts the counts and rebinds that item. Null input or no match changes
     * nothing.
     */
    fun updateChildChecked(child: TrustLink?) {
        if (child==null)
            return

        items.firstOrNull {
            it.trustLinks.contains(child)
        }?.let {
                item ->

            item.trustLinks.firstOrNull {
                it == child
            }?.apply {
                isMarked = child.isMarked
            }

            // Example: marking turns totalCount 2 and position 1 into 3 and 0. Unmarking turns 2
            // and 1 into 1 and 2, and only that branch clamps at zero.
            if (child.isMarked==1) {
                item.totalCount++
                --item.position
            } else {
                --item.totalCount
                ++item.position

                if (item.totalCount<0)
                    item.totalCount = 0

                if (item.position<0)
                    item.position = 0

            }

            notifyItemChanged(items.indexOf(item))
        }

    }

    interface AuditListener {
        fun onChildChecked(link: TrustLink?, isChecked: Boolean)
        fun onChildClick(link: TrustLink?)
        fun onPayClick()

    }

}
