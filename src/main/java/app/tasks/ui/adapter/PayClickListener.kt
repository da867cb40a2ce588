/*
 * Forwards each tap on a row's pay button to the adapter listener's onPayClick, without passing
 * any row data.
 */
package app.tasks.ui.adapter

import android.view.View
import marketing.tasks.MarketingTask

class PayClickListener(
    itemView: View,
    holder: TaskAdapter.ParentViewHolder,
    task: MarketingTask,
    private val listener: TaskAdapter.AdapterListener
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onPayClick()
    }
}
