/*
 * Adapter that creates a CalriNoViewHolder for each row and binds the TutorialItem at that
 * position, passing the shared activity, listener and showFocus flag. The inflater exists only
 * between attach and detach, so onCreateViewHolder depends on the adapter being attached first.
 */
package calrino

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class TutorialAdapter(
        private val activity: Activity,
        mModels: MutableList<TutorialItem>,
        private val showFocus: Boolean,
        private val listener: OnItemActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as a read-only reference to the caller's list, so size and items follow that list, but
     * this adapter sends no change notifications itself.
     */
    private val models: List<TutorialItem> = mModels
    private var inflater: LayoutInflater? = null

    override fun getItemCount(): Int {
        return models.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        inflater = LayoutInflater.from(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = models[position]
        (holder as CalriNoItem).bind(activity, item, listener, showFocus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The !! throws if this is called while no RecyclerView is attached.
        return CalriNoViewHolder(inflater!!, parent)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        inflater = null
    }

    interface OnItemActionListener {
        fun onItemAction()
    }
}
