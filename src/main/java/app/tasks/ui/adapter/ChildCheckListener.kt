/*
 * Applies a child checkbox change to the task and to its group's counters, reports the change to
 * the adapter listener, then rebinds the row at the position captured during binding.
 */
package app.tasks.ui.adapter

import android.widget.CompoundButton
import marketing.tasks.MarketingTask
import marketing.tasks.TaskItem

class ChildCheckListener(
    private val holder: TaskAdapter.ParentViewHolder,
    private val task: TaskItem,
    index: Int,
    private val item: MarketingTask,
    private val listener: TaskAdapter.AdapterListener,
    private val position: Int
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        task.checked = isChecked
        if (isChecked) {
            item.itemsChecked += 1
            item.extraValue -= 1
        } else {
            item.itemsChecked -= 1
            item.extraValue += 1
        }
        // Clamping keeps both counters at zero or above; for example, unchecking with itemsChecked
        // at 0 gives -1, which is stored as 0.
        if (item.itemsChecked < 0) item.itemsChecked = 0
        if (item.extraValue < 0) item.extraValue = 0
        listener.onChildChecked(task, isChecked)
        holder.adapter.notifyItemChanged(position)
    }
}
