/*
 * Shows either the media picker or the document picker, chosen by the EXTRA_PICKER_TYPE extra, and
 * hands the chosen paths back to the caller. The selection lives in the shared PickerState object:
 * fragments change it and call onSelectionChanged, which refreshes the toolbar title and, when the
 * limit is one, closes the screen at once. Every RESULT_OK exit goes through finishWithResult,
 * which returns the photo or document list under a key matching the picker type. Back, home and
 * the toolbar back button clear PickerState and return RESULT_CANCELED. initialize seeds
 * PickerState from a previous selection before placing the fragment.
 */
package com.synevik.library.ui.screens.filepicker.files

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import com.synevik.library.R
import com.synevik.library.utils.views.toolbar.HCToolbarView
import com.synevik.library.utils.extensions.replaceFragment
import l.j.a.u.a.media.FileFilter
import com.synevik.library.ui.screens.filepicker.PickerState
import com.synevik.library.ui.screens.filepicker.base.BaseActivity
import com.synevik.library.ui.screens.filepicker.base.FilePickerPresenter
import com.synevik.library.ui.screens.filepicker.fragments.SelectionListener
import com.synevik.library.ui.screens.filepicker.fragments.grid.MediaGrid
import com.synevik.library.ui.screens.filepicker.fragments.docs.DocPickerFragment
import com.synevik.library.ui.screens.filepicker.fragments.media.MediaPickerFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FilePickerActivity : BaseActivity(R.layout.activity_hc_file_picker),
    SelectionListener,
    MediaGrid.Callback,
    DocPickerFragment.Callback,
    MediaPickerFragment.Callback {

    // 17 is the media (photo) picker, any other value the document picker
    private var pickerType: Int = 0

    /**
     * Fetched through Koin on first use. NONE skips locking, so it must be read only from the main
     * thread.
     */
    private val presenterLazy: FilePickerPresenter by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FilePickerPresenter>()
    }

    override fun initialize() {
        intent?.apply {
            val oldSelection = getStringArrayListExtra("SELECTED_PHOTOS")
            pickerType = getIntExtra("EXTRA_PICKER_TYPE", 17)
            if (oldSelection != null) {
                // With a limit of one the earlier pick is dropped, so a single-pick session starts
                // empty.
                if (PickerState.selectionLimit == 1) oldSelection.clear()
                PickerState.reset()
                if (pickerType == 17) {
                    PickerState.setSelection(oldSelection, 1)
                } else {
                    PickerState.setSelection(oldSelection, 2)
                }
            }
            // Set before the fragment is placed, so the title already counts any seeded selection.
            updateTitle(PickerState.selectedCount())
            if (pickerType == 17) {
                supportFragmentManager.replaceFragment(R.id.container, MediaPickerFragment(), "HCMediaPickerFragment")
            } else {
                // The five document filters are added only while addDocFilters is set;
                // onBackPressed clears them.
                if (PickerState.addDocFilters) {
                    PickerState.docFilters.add(FileFilter("PDF", arrayOf("pdf"), R.drawable.ic_hc_file_pdf))
                    PickerState.docFilters.add(FileFilter("DOC", arrayOf("doc", "docx", "dot", "dotx"), R.drawable.ic_hc_file_doc))
                    PickerState.docFilters.add(FileFilter("PPT", arrayOf("ppt", "pptx"), R.drawable.ic_hc_file_ppt))
                    PickerState.docFilters.add(FileFilter("XLS", arrayOf("xls", "xlsx"), R.drawable.ic_hc_file_xls))
                    PickerState.docFilters.add(FileFilter("TXT", arrayOf("txt"), R.drawable.ic_hc_file_unknown))
                }

                supportFragmentManager.replaceFragment(R.id.container, DocPickerFragment(), "HCDocPickerFragment")
            }
        }
        applyTheme(presenterLazy.context.theme)
    }

    override fun onBackClick() {
        onBackPressed()
    }

    fun finishWithResult(selectedFiles: ArrayList<String>) {
        val data = Intent()
        if (pickerType == 17) data.putStringArrayListExtra("SELECTED_PHOTOS", selectedFiles)
        else data.putStringArrayListExtra("SELECTED_DOCS", selectedFiles)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    /**
     * With limit -1 and 3 selected, the title shows the count alone. With limit 5 and 2 selected,
     * it is formatted with (2, 5). With nothing selected, or any other limit, the photo or
     * document prompt shows.
     */
    fun updateTitle(selectedCount: Int) {
        val limit = PickerState.selectionLimit
        val title = when {
            limit == -1 && selectedCount > 0 -> {
                getString(R.string.hc_attachments_num).format(selectedCount)
            }
            limit > 0 && selectedCount > 0 -> {
                getString(R.string.hc_attachments_title_text).format(selectedCount, limit)
            }
            else -> {
                when (pickerType) {
                    17 -> getString(R.string.hc_select_photo_text)
                    else -> getString(R.string.hc_select_doc_text)
                }
            }
        }
        findViewById<HCToolbarView>(R.id.toolbar_view).setTitle(title)
    }

    override fun onSelectionChanged() {
        val selectedCount = PickerState.selectedCount()
        updateTitle(selectedCount)
        // In single-pick mode the first selection returns right away, without a done tap.
        if(PickerState.selectionLimit == 1 && selectedCount == 1) {
            val selected = if (pickerType == 17) {
                PickerState.selectedPhotos
            } else {
                PickerState.selectedDocs
            }
            finishWithResult(selected)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 235 is handled: RESULT_OK returns the current selection, and any other
        // result just refreshes the title from PickerState.
        if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                if (pickerType == 17) {
                    finishWithResult(PickerState.selectedPhotos)
                } else {
                    finishWithResult(PickerState.selectedDocs)
                }
            } else {
                updateTitle(PickerState.selectedCount())
            }
        }
    }


    override fun onBackPressed() {
        navigator.close()
        // Clears the whole shared selection so the next picker starts fresh; -1 is the value
        // updateTitle reads as no limit.
        PickerState.selectedDocs.clear()
        PickerState.selectedPhotos.clear()
        PickerState.docFilters.clear()
        PickerState.selectionLimit = -1
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Done returns the current list even when it is empty.
        if (id == R.id.action_done) {
            if (pickerType == 17) {
                finishWithResult(PickerState.selectedPhotos)
            } else {
                finishWithResult(PickerState.selectedDocs)
            }
            return true
        }
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
