/*
 * Loads the device's photo albums in the background through MediaStoreLoader.loadAlbums and shows
 * them in a two-column grid built in code. Nothing is picked on this page. A tap calls openAlbum,
 * which starts MediaDetailsActivity through the host activity. The album's result therefore comes
 * back to the activity's onActivityResult, not to this fragment. The selection itself lives in
 * PickerState and is changed on the album screen.
 */
package com.synevik.library.ui.screens.filepicker.fragments.media

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadImage
import com.synevik.library.ui.screens.filepicker.fragments.SelectionListener
import com.synevik.library.ui.screens.filepicker.media.MediaDetailsActivity
import com.synevik.library.ui.screens.filepicker.media.MediaStoreLoader
import l.j.a.u.a.media.MediaFolder

/**
 * The photo picker's first page: the device's photo albums, each with its newest photo, name and
 * photo count. A tap opens the album (MediaDetailsActivity) for the host activity's result 235.
 */
class MediaPickerFragment : Fragment() {

    /** The host is told of selection changes made in the album screen through its result. */
    interface Callback : SelectionListener

    /**
     * The fragment owns the adapter, so the load callback can fill it. The isAdded check there
     * drops results that arrive after the fragment has been detached.
     */
    private val adapter = AlbumsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            // Two columns. The cover height in onCreateViewHolder divides by the same 2.
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@MediaPickerFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The album list arrives on the main thread, so the adapter can be filled directly.
        MediaStoreLoader.loadAlbums(view.context) { albums ->
            if (isAdded) adapter.setItems(albums)
        }
    }

    private fun openAlbum(album: MediaFolder) {
        // If the fragment is not attached to an activity, the tap does nothing.
        val activity = activity ?: return
        // Starting from the activity rather than the fragment means the activity's
        // onActivityResult receives REQUEST_CODE unchanged.
        activity.startActivityForResult(
            MediaDetailsActivity.createIntent(activity, album.id, album.displayName),
            MediaDetailsActivity.REQUEST_CODE
        )
    }

    private inner class AlbumsAdapter : RecyclerView.Adapter<AlbumHolder>() {
        private val items = mutableListOf<MediaFolder>()

        fun setItems(albums: List<MediaFolder>) {
            items.clear()
            items.addAll(albums)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
            val context = parent.context
            // This is 8 dp in pixels. For example, at density 3.0 it gives 24 px on each side.
            val padding = (8 * context.resources.displayMetrics.density).toInt()
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            // The cover's height is half the list width, for example 540 px on a 1080 px list.
            // Before the list is measured it falls back to WRAP_CONTENT.
            val side = parent.measuredWidth.takeIf { it > 0 }?.div(2) ?: ViewGroup.LayoutParams.WRAP_CONTENT
            cell.addView(FrameLayout(context).apply { addView(cover) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side))
            val name = TextView(context).apply { gravity = Gravity.START; maxLines = 1 }
            // Alpha 0.6 shows the photo count in lighter text than the album name.
            val count = TextView(context).apply { gravity = Gravity.START; alpha = 0.6f }
            cell.addView(name)
            cell.addView(count)
            return AlbumHolder(cell, cover, name, count)
        }

        override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
            val album = items[position]
            // album.path is the first row loadAlbums meets for the bucket. Because the rows are
            // sorted by DATE_ADDED descending, that row is the newest photo.
            holder.cover.loadImage(album.path)
            holder.name.text = album.displayName
            // loadAlbums builds itemCount by adding one for each photo row in the bucket.
            holder.count.text = album.itemCount.toString()
            // The listener is set on every bind, so a recycled cell opens the album it shows now.
            holder.itemView.setOnClickListener { openAlbum(album) }
        }
    }

    private class AlbumHolder(view: View, val cover: ImageView, val name: TextView, val count: TextView) :
        RecyclerView.ViewHolder(view)
}
