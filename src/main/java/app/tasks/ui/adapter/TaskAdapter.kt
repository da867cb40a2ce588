/*
 * Binds each MarketingTask to an expandable RecyclerView row that shows the group title, the
 * completed and to-do counts, the child tasks and an optional pay prompt. Every bind rebuilds the
 * children from scratch and attaches this package's listener classes, which report back through
 * AdapterListener. Those listeners reach shared state through ParentViewHolder.adapter.
 * ChildCheckListener calls notifyItemChanged, which rebinds the row. ExpandClickListener writes
 * expandedState, which the next bind reads to restore the row.
 */
package app.tasks.ui.adapter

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
import app.res.ViewIds
import marketing.tasks.MarketingTask
import marketing.tasks.TaskItem
import app.ui.hide
import app.ui.rotateArrow
import app.ui.setTint
import app.ui.setVisible as showIf
import com.fenbeno.R

/**
 * The nullable labels are set on the row's text views as they are. The expanded flag widens the
 * child list from two tasks to all of them and hides the pay prompt.
 */
class TaskAdapter(
    private val listener: AdapterListener,
    var expanded: Boolean,
    val completedLabel: String?,
    val toDoLabel: String?,
    val payLabel: String?,
    val payMessage: String?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<MarketingTask> = ArrayList()
    /**
     * Expand state keyed by holder.adapterPosition, kept in the adapter so rebound rows restore it.
     */
    val expandedState: MutableMap<Int, Boolean> = HashMap()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_audit_expandable_parent_marketing, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ParentViewHolder
        val task = items[position]
        val listener = listener
        val itemView = holder.itemView
        with(task) {
            // Tasks still to do are the total minus the completed ones
            extraValue = itemsCount - itemsChecked
            // With task as the receiver, the counts refer to the group; for example, 5 items with
            // 2 checked show 2 completed and 3 to do.
            itemView.findViewById<AppCompatTextView>(ViewIds.parent_title).text = task.title
            itemView.findViewById<AppCompatTextView>(ViewIds.completed).text =
                holder.adapter.completedLabel
            itemView.findViewById<AppCompatTextView>(ViewIds.to_do).text =
                holder.adapter.toDoLabel
            itemView.findViewById<AppCompatImageView>(ViewIds.completed_indicator)
                .setTint(R.color.colorPassed)
            itemView.findViewById<AppCompatImageView>(ViewIds.to_do_indicator)
                .setTint(R.color.colorCriticalErrors)
            itemView.findViewById<AppCompatTextView>(ViewIds.completed_value).text = itemsChecked.toString()
            itemView.findViewById<AppCompatTextView>(ViewIds.to_do_value).text = extraValue.toString()
            val container = itemView.findViewById<LinearLayout>(ViewIds.children_container)
            // Rows are recycled, so children from an earlier bind are removed first; otherwise
            // each rebind would append another copy.
            container.removeAllViews()
            // Without the expanded mode only the first two child tasks are listed
            val childList = if (holder.adapter.expanded) task.items else task.items.take(2)
            childList.forEachIndexed { index, item ->
                val adapterPosition = holder.adapterPosition
                // A fresh child view is inflated for each child on every bind, so no listener from
                // an earlier bind stays attached.
                val view =
                    View.inflate(itemView.context, R.layout.item_audit_expandable_child_marketing, null)
                val taskTitle = view.findViewById<TextView>(R.id.child_title)
                taskTitle?.text = item.title
                // The toggle listener receives the container itself and finds the checkbox inside
                // it.
                view.findViewById<View>(R.id.checkbox_container)?.apply {
                    setOnClickListener(CheckboxToggleListener(this))
                }
                val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                checkbox?.apply {
                    // The stored state is applied before the check listener is set, so binding is
                    // not counted as a user check.
                    isChecked = item.checked
                    // When expanded is false, only the child at index 0 is enabled; of two listed
                    // children, the second stays disabled.
                    isEnabled = expanded || index == 0
                    setOnCheckedChangeListener(
                        ChildCheckListener(
                            holder,
                            item,
                            index,
                            this@with,
                            listener,
                            adapterPosition
                        )
                    )
                }
                // Child clicks are wired only for the children whose checkbox is enabled.
                if (expanded || index == 0) {
                    view.setOnClickListener(
                        ChildClickListener(
                            holder,
                            item,
                            index,
                            this@with,
                            listener,
                            adapterPosition
                        )
                    )
                }
                container.addView(view)
            }
            // The pay prompt is shown only outside the expanded mode when there is more than one task
            if (!holder.adapter.expanded && itemsCount > 1) {
                // Inflating replaces the stub, so on later binds of the same row this lookup
                // returns null and inflation is not repeated.
                itemView.findViewById<ViewStub>(ViewIds.pay_stub)?.inflate()
                itemView.findViewById<AppCompatButton>(ViewIds.pay).also {
                    it.text = holder.adapter.payLabel
                    it.setOnClickListener(PayClickListener(itemView, holder, task, listener))
                }
                itemView.findViewById<AppCompatTextView>(ViewIds.message_pay).apply {
                    text = holder.adapter.payMessage
                }
            } else {
                // When there is a single task, or in expanded mode, the pay container is hidden if
                // present; for example, itemsCount 1 hides it.
                itemView.findViewById<View>(R.id.pay_container)?.hide()
            }
            itemView.findViewById<LinearLayout>(ViewIds.container_parent).apply {
                setOnClickListener(
                    ExpandClickListener(
                        itemView,
                        holder,
                        task,
                        listener
                    )
                )
            }
            // Expansion is restored from the adapter's map by the holder's current position; a
            // position that was never toggled shows as collapsed.
            val isExpanded = holder.adapter.expandedState[holder.adapterPosition]?.let {
                it
            } ?: false
            itemView.findViewById<FrameLayout>(ViewIds.additional_container).apply {
                showIf(isExpanded)
            }
            itemView.findViewById<AppCompatImageView>(ViewIds.arrow).rotateArrow(isExpanded, false)
        }
    }

    /**
     * The holder is an inner class so that it can hand listeners its adapter, giving them the
     * labels, expandedState and notifyItemChanged.
     */
    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: TaskAdapter
            get() = this@TaskAdapter
    }

    /**
     * PayClickListener, ChildClickListener and ChildCheckListener call these methods.
     * onChildChecked comes after the group's counters change and before the row is rebound.
     */
    interface AdapterListener {
        fun onPayClick()
        fun onChildClick(job: TaskItem)
        fun onChildChecked(job: TaskItem, checked: Boolean)
    }
}
