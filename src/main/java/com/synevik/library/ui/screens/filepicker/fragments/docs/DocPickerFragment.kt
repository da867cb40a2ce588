/*
 * Lists the documents that MediaStoreLoader.loadDocs finds in the background, with the checkboxes
 * kept in step with the shared PickerState. The view is a RecyclerView built in code, and the
 * adapter is created along with the fragment, so onViewCreated can fill it once the load comes
 * back on the main thread. A row tap goes to onDocClicked, which toggles the path in PickerState
 * under TYPE_DOCS. Only when that toggle reports a change does it rebind every row and tell the
 * host activity, if the host is a SelectionListener. The adapter never stores checked state; each
 * bind reads it from PickerState.
 */
package com.synevik.library.ui.screens.filepicker.fragments.docs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.screens.filepicker.PickerState
import com.synevik.library.ui.screens.filepicker.fragments.SelectionListener
import com.synevik.library.ui.screens.filepicker.media.MediaStoreLoader
import l.j.a.u.a.media.MediaFile

/**
 * The document picker: the device's files of the types in PickerState.docFilters, each with its
 * type and name. A tap picks or drops the file and tells the host (a SelectionListener).
 */
class DocPickerFragment : Fragment() {

    /**
     * A host that implements this is a SelectionListener, which is the type onDocClicked checks
     * the activity for.
     */
    interface Callback : SelectionListener

    /**
     * The fragment owns the adapter rather than the view, so the load callback can fill it. The
     * isAdded check in that callback drops results that arrive after the fragment has left its
     * activity.
     */
    private val adapter = DocsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DocPickerFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toList takes a copy of the filters at call time, so the background query works from that
        // copy.
        MediaStoreLoader.loadDocs(view.context, PickerState.docFilters.toList()) { docs ->
            if (isAdded) adapter.setItems(docs)
        }
    }

    private fun onDocClicked(doc: MediaFile) {
        // A file without a path cannot be picked, so the tap is ignored.
        val path = doc.path ?: return
        // If toggle returns false, nothing is redrawn and the host is not told.
        if (PickerState.toggle(path, PickerState.TYPE_DOCS)) {
            // Every row is rebound because each row's checkbox reads PickerState, not the row that
            // was tapped.
            adapter.notifyDataSetChanged()
            (activity as? SelectionListener)?.onSelectionChanged()
        }
    }

    private inner class DocsAdapter : RecyclerView.Adapter<DocHolder>() {
        private val items = mutableListOf<MediaFile>()

        fun setItems(docs: List<MediaFile>) {
            items.clear()
            items.addAll(docs)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocHolder {
            val context = parent.context
            // This is 12 dp in pixels. For example, at density 2.0 it gives 24 px on each side.
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // minEms = 3 keeps the type column at least three ems wide, so the names start at the
            // same place in every row.
            val type = TextView(context).apply { minEms = 3 }
            val name = TextView(context).apply { maxLines = 2 }
            // The checkbox ignores taps, so they reach the row's listener, which is the only thing
            // that changes the selection.
            val check = CheckBox(context).apply { isClickable = false }
            row.addView(type)
            // Width 0 with weight 1 gives the name all the space left between the type label and
            // the checkbox.
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(check)
            return DocHolder(row, type, name, check)
        }

        override fun onBindViewHolder(holder: DocHolder, position: Int) {
            val doc = items[position]
            holder.type.text = doc.filter?.label
            holder.name.text = doc.getFileName()
            // A null path gives an unchecked box only if PickerState.isSelected treats null that
            // way; the checked state always comes from the shared state.
            holder.check.isChecked = PickerState.isSelected(doc.path, PickerState.TYPE_DOCS)
            // The listener is set on every bind, so a recycled row acts on the document it shows
            // now.
            holder.itemView.setOnClickListener { onDocClicked(doc) }
        }
    }

    private class DocHolder(view: View, val type: TextView, val name: TextView, val check: CheckBox) :
        RecyclerView.ViewHolder(view)
}
