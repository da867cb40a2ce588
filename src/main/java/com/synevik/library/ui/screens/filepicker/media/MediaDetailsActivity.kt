/*
 * Builds a photo grid in code inside the shared picker layout's container. MediaGrid is the
 * adapter and this activity is its callback; the album's photos are then loaded through
 * MediaStoreLoader.loadPhotos. setAlbumList is the method that fills the grid with a photo list.
 * Two scroll listeners are attached: MediaRecyclerScrollListener receives this activity, and a
 * local listener calls showFabDate on fast scrolls. Nothing in this class hides the label again.
 * The toolbar theme comes from FilePickerPresenter through Koin. A result is set before the two
 * explicit finishes, so the caller gets RESULT_OK from those paths.
 */
package com.synevik.library.ui.screens.filepicker.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.media.details.MediaFilesUpdateCallback
import app.ui.media.details.MediaRecyclerScrollListener
import com.synevik.library.R
import com.synevik.library.ui.screens.filepicker.PickerState
import com.synevik.library.ui.screens.filepicker.base.BaseActivity
import com.synevik.library.ui.screens.filepicker.base.FilePickerPresenter
import com.synevik.library.ui.screens.filepicker.fragments.grid.MediaGrid
import com.synevik.library.utils.views.toolbar.HCToolbarView
import l.j.a.u.a.media.MediaFolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.text.DateFormat
import java.util.Date
import kotlin.math.abs

/**
 * The photos of one album to pick from. Done (or reaching a limit of one) answers RESULT_OK, back
 * answers RESULT_CANCELED; the picks are in PickerState either way. While the grid is flung a
 * label shows the date of the photo at the top.
 */
class MediaDetailsActivity : BaseActivity(R.layout.activity_hc_file_picker), MediaGrid.Callback {

    /**
     * The adapter is built when the activity is constructed, with this as its callback. It needs
     * no views until initialize attaches it.
     */
    private val grid = MediaGrid(this)
    /**
     * list and fabDate are set in initialize, which BaseActivity.onCreate calls after the layout
     * is in place. showFabDate must not run before that.
     */
    private lateinit var list: RecyclerView
    private lateinit var fabDate: TextView

    override fun initialize() {
        val albumName = intent.getStringExtra(EXTRA_ALBUM_NAME)
        list = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(context, MediaGrid.COLUMNS)
            adapter = grid
            addOnScrollListener(MediaRecyclerScrollListener(this@MediaDetailsActivity))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only a scroll step of more than 30 px in one callback shows the date. Slower
                    // drags leave the label as it is.
                    if (abs(dy) > 30) showFabDate()
                }
            })
        }
        fabDate = TextView(this).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
            // The padding is 8 dp on the sides and half that above and below. For example, density
            // 3.0 gives 24 px and 12 px.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.container).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The label is added after the list, so it is drawn on top of it, pinned to the top
            // centre.
            addView(fabDate, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        }
        // This lookup is not null-safe, unlike the ones in BaseActivity, so the layout must
        // contain toolbar_view. A missing album name gives an empty title.
        findViewById<HCToolbarView>(R.id.toolbar_view).setTitle(albumName ?: "")
        applyTheme(getViewModel<FilePickerPresenter>().context.theme)
        // If the bucket extra is missing, it reads as 0.
        MediaStoreLoader.loadPhotos(this, intent.getIntExtra(EXTRA_BUCKET_ID, 0), MediaFilesUpdateCallback(this))
    }

    internal fun setAlbumList(photos: List<MediaFolder>) {
        grid.setItems(photos)
    }

    fun hideFabDate() {
        fabDate.visibility = View.GONE
    }

    private fun showFabDate() {
        // The cast holds because initialize always sets a GridLayoutManager. An empty grid gives
        // -1 here, getItem returns null, and the label is left unchanged.
        val position = (list.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val path = grid.getItem(position)?.path ?: return
        // The date comes from the file's last-modified time on disk. For a file that no longer
        // exists, File.lastModified returns 0, which is the epoch.
        fabDate.text = DateFormat.getDateInstance().format(Date(File(path).lastModified()))
        fabDate.visibility = View.VISIBLE
    }

    override fun onSelectionChanged() {
        // The screen closes by itself only in single-pick mode, once exactly one photo is picked.
        // Dropping that pick leaves the count at 0 and the screen open.
        if (PickerState.selectionLimit == 1 && PickerState.selectedCount() == 1) {
            // The result is set before finish so that it is the one delivered to the caller.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // action_done is in menu_hc_file_picker, which BaseActivity inflates for every picker
        // screen.
        if (item.itemId == R.id.action_done) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** The request code the picker opens this screen with. */
        const val REQUEST_CODE = 235
        private const val EXTRA_BUCKET_ID = "EXTRA_BUCKET_ID"
        private const val EXTRA_ALBUM_NAME = "EXTRA_ALBUM_NAME"

        /**
         * bucketId is read back with a default of 0. A null albumName becomes an empty toolbar
         * title.
         */
        fun createIntent(context: Context, bucketId: Int, albumName: String?): Intent =
            Intent(context, MediaDetailsActivity::class.java)
                .putExtra(EXTRA_BUCKET_ID, bucketId)
                .putExtra(EXTRA_ALBUM_NAME, albumName)
    }
}
