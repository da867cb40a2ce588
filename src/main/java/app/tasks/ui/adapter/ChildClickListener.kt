/*
 * Reports a tap on a child row to the adapter listener's onChildClick, passing that row's
 * TaskItem.
 */
package app.tasks.ui.adapter

import android.view.View
import marketing.tasks.MarketingTask
import marketing.tasks.TaskItem

class ChildClickListener(
    holder: TaskAdapter.ParentViewHolder,
    private val task: TaskItem,
    index: Int,
    item: MarketingTask,
    private val listener: TaskAdapter.AdapterListener,
    position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onChildClick(task)
    }
}
