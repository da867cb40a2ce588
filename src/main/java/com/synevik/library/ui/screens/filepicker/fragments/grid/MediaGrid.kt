/*
 * An adapter that shows MediaFolder entries as photo cells and records picks in the shared
 * PickerState under TYPE_PHOTOS. The host fills it through setItems and reads a cell's entry
 * through getItem. Each cell is a FrameLayout with the image below and a dimming number label on
 * top. A tap toggles the path. When the toggle reports a change, every cell is rebound so all the
 * numbers stay right, and then callback is told. The number shown is the photo's index in
 * PickerState.selectedPhotos plus one.
 */
package com.synevik.library.ui.screens.filepicker.fragments.grid

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadImage
import com.synevik.library.ui.screens.filepicker.PickerState
import com.synevik.library.ui.screens.filepicker.fragments.SelectionListener
import l.j.a.u.a.media.MediaFolder

/**
 * A grid of photos (square cells) to pick from: a tap picks or drops the photo in PickerState and
 * tells callback; a picked photo is dimmed and shows its place in the selection.
 */
class MediaGrid(private val callback: Callback?) : RecyclerView.Adapter<MediaGrid.Holder>() {

    /** Told of every change the grid makes to the selection. */
    interface Callback : SelectionListener

    private val items = mutableListOf<MediaFolder>()

    internal fun setItems(photos: List<MediaFolder>) {
        items.clear()
        items.addAll(photos)
        notifyDataSetChanged()
    }

    /**
     * getOrNull turns an out-of-range position into null. For example, RecyclerView.NO_POSITION
     * (-1) from an empty grid gives null.
     */
    internal fun getItem(position: Int): MediaFolder? = items.getOrNull(position)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val cell = FrameLayout(context)
        // The cell height is the parent's width divided by COLUMNS, so cells come out square. For
        // example, a 1080 px list gives 360 px cells. Before the parent is measured its width is
        // 0, and the height falls back to WRAP_CONTENT.
        val size = parent.measuredWidth.takeIf { it > 0 }?.div(COLUMNS) ?: ViewGroup.LayoutParams.WRAP_CONTENT
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val mark = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            // Alpha 120 of 255 is a half-transparent black, which dims a picked photo under its
            // number.
            setBackgroundColor(Color.argb(120, 0, 0, 0))
            textSize = 20f
        }
        cell.addView(mark, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return Holder(cell, image, mark)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = items[position]
        holder.image.loadImage(photo.path)
        holder.bindSelection(photo.path)
        holder.itemView.setOnClickListener {
            // A photo without a path cannot be picked.
            val path = photo.path ?: return@setOnClickListener
            if (PickerState.toggle(path, PickerState.TYPE_PHOTOS)) {
                // The whole grid is rebound because dropping one pick shifts the numbers of the
                // picks after it.
                notifyDataSetChanged()
                callback?.onSelectionChanged()
            }
        }
    }

    class Holder(view: View, val image: ImageView, private val mark: TextView) : RecyclerView.ViewHolder(view) {
        fun bindSelection(path: String?) {
            // indexOf gives -1 for a photo that is not picked, which hides the label. The third
            // pick gets index 2 and shows "3".
            val index = PickerState.selectedPhotos.indexOf(path)
            mark.visibility = if (index >= 0) View.VISIBLE else View.GONE
            mark.text = (index + 1).toString()
        }
    }

    companion object {
        /**
         * MediaDetailsActivity also uses this as the grid's span count, so the cell size and the
         * grid's columns stay in agreement.
         */
        const val COLUMNS = 3
    }
}
