/*
 * Binds each Section in items to an expandable RecyclerView row showing its name, warning and
 * error totals, a list of its props and an optional pay prompt. onCreateViewHolder inflates the
 * parent layout, and onBindViewHolder rebuilds the child views and resets every listener on each
 * bind, so the holder keeps no row state of its own. Open or closed state lives in expandedStates,
 * shared by all rows: the row click listener writes it and each bind reads it back. Clicks are
 * passed on to AuditListener.
 */
package audit.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.collapse
import app.ui.expand
import app.ui.hide
import app.ui.rotateArrow
import app.ui.setTint
import app.ui.setVisible
import app.audit.Prop
import app.audit.Section
import com.fenbeno.R
import kotlinx.android.synthetic.main.item_audit_expandable_parent_audit.view.*

class AuditAdapter(
    private val listener: AuditListener,
    var showAllChildren: Boolean,
    private val mode: Int,
    private val warningsCount: String,
    private val errorsCount: String,
    private val payText: String,
    private val payMessage: String,
    private val noErrorsMessage: String,
    private val noWarningsMessage: String
) :
    RecyclerView.Adapter<AuditAdapter.ParentViewHolder>() {
    // Maps adapter position to whether that row's additional container is open; a missing key
    // counts as closed, and nothing here clears the map when items changes.
    private val expandedStates = HashMap<Int, Boolean>()
    // Nothing in this class calls a notify method, so changes reach the screen only after the
    // caller notifies the adapter.
    var items: MutableList<Section> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) = holder.itemView.run {
        val item = items[position]
        val localListener = listener

        // Underscores become spaces, so "meta_tags" shows as "meta tags".
        parent_title.text = item.name.replace("_", " ")

        warnings.text = warningsCount
        errors.text = errorsCount

        // mode: 0 shows warnings and errors, 1 only warnings, 2 only errors
        warnings_container.setVisible(mode == 0 || mode == 1)
        errors_container.setVisible(mode == 0 || mode == 2)

        warnings_indicator.setTint(R.color.colorSemiErrors)
        errors_indicator.setTint(R.color.colorCriticalErrors)

        warnings_value.text = item.totalWarnings.toString()
        errors_value.text = item.totalErrors.toString()

        // With showAllChildren false and three props, for example, the pay stub is inflated and
        // the prop list below is cut to two rows.
        if (showAllChildren || item.props.size <= 1) {
            // Looked up by id because the container exists only once the stub has been inflated,
            // and the ?. skips rows where that never happened.
            findViewById<View>(R.id.pay_container)?.hide()
        } else {
            // A ViewStub leaves the layout after its first inflate, so on a recycled holder
            // pay_stub resolves to null and the views inflated earlier are reused.
            pay_stub?.inflate()
            pay.setText(payText)
            pay.setOnClickListener { localListener.onPayClick() }

            message_pay.text = payMessage
        }

        no_errors.setVisible(item.props.isEmpty())
        // In mode 0 the text is null, so an empty section shows a blank message.
        no_errors.text = when (mode) {
            1 -> noWarningsMessage
            2 -> noErrorsMessage
            else -> null
        }

        val viewParent: LinearLayout = children_container
        // Holders are recycled, so without this step the child rows from earlier binds would pile
        // up.
        viewParent.removeAllViews()

        // With five props and showAllChildren false, only the first two are inflated.
        val childList = if (showAllChildren) item.props else item.props.take(2)
        childList.forEachIndexed { i, child ->
            val view = View.inflate(context, R.layout.item_audit_expandable_child_audit, null)
            view.findViewById<TextView>(R.id.child_title)?.text = child.name

            // Any status other than "warning" or "error", null included, gets the passed colour.
            val color = when (child.status) {
                "warning" -> R.color.colorSemiErrors
                "error" -> R.color.colorCriticalErrors
                else -> R.color.colorPassed
            }

            view.findViewById<AppCompatImageView>(R.id.indicator)?.setTint(
                color
            )

            // In preview mode only the first child reacts to taps; the second is shown but has no
            // listener.
            if (showAllChildren || i == 0) {
                view.setOnClickListener { view -> localListener.onChildClick(child) }
            }

            viewParent.addView(view)
        }

        val arrowView: AppCompatImageView = arrow
        val additionalContainer: FrameLayout = additional_container
        val parent: LinearLayout = container_parent

        parent.setOnClickListener {
            // Expansion is remembered by holder.adapterPosition rather than by the captured position, so it
            // follows the row if items shift.
            val layoutPosition = holder.adapterPosition
            // Reads the position at click time, not at bind time, so a row that has moved since
            // binding toggles its own entry.
            var currentValue = expandedStates[layoutPosition] ?: false
            currentValue = !currentValue

            // true animates the arrow here; the restore on bind passes false so recycled rows snap
            // straight to their state.
            arrowView.rotateArrow(currentValue, true)

            if (currentValue) {
                additionalContainer.expand()
            } else {
                additionalContainer.collapse()
            }

            expandedStates[layoutPosition] = currentValue
        }

        // Applies the stored state on every bind so a recycled holder matches the row it now
        // shows, not the row it showed before.
        val isExpanded = expandedStates[holder.adapterPosition] ?: false
        additional_container.setVisible(isExpanded)
        arrow.rotateArrow(isExpanded, false)
        question.setOnClickListener { localListener.onQuestionClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_audit_expandable_parent_audit, parent, false)
        return ParentViewHolder(view)
    }

    // Holds no view references; binding reaches the views through synthetic properties on
    // itemView.
    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface AuditListener {
        fun onPayClick()
        fun onChildClick(prop: Prop)
        fun onQuestionClick(item: Section)
    }
}
