package com.synevik.library.ui.screens.filepicker

import l.j.a.u.a.media.FileFilter

/**
 * What the file picker shares with the screen that opens it: the paths picked so far (photos and
 * documents apart), the document types offered, and how many items may be picked (-1: any
 * number). The chat sets the limit before opening the picker; the picker reads and fills it.
 */
object PickerState {

    const val TYPE_PHOTOS = 1
    const val TYPE_DOCS = 2

    val selectedPhotos = ArrayList<String>()
    val selectedDocs = ArrayList<String>()
    val docFilters = ArrayList<FileFilter>()

    var selectionLimit: Int = -1

    /** The same list as docFilters. */
    val fileTypes: ArrayList<FileFilter> get() = docFilters

    /** The same value as selectionLimit. */
    var maxCount: Int
        get() = selectionLimit
        set(value) {
            selectionLimit = value
        }

    /** The default document types are added only while the opener has set none. */
    val addDocFilters: Boolean get() = docFilters.isEmpty()

    /** Drops every pick; the limit and the document types stay. */
    fun reset() {
        selectedPhotos.clear()
        selectedDocs.clear()
    }

    /** The picks of type (TYPE_PHOTOS or TYPE_DOCS) become paths. */
    fun setSelection(paths: List<String>, type: Int) {
        val list = selected(type)
        list.clear()
        list.addAll(paths)
    }

    fun selectedCount(): Int = selectedPhotos.size + selectedDocs.size

    fun isSelected(path: String?, type: Int): Boolean = path != null && selected(type).contains(path)

    /**
     * Picks path, or drops it when it was picked. A new pick past the limit is refused: then
     * false is returned and nothing changes.
     */
    fun toggle(path: String, type: Int): Boolean {
        val list = selected(type)
        if (list.remove(path)) return true
        if (selectionLimit != -1 && selectedCount() >= selectionLimit) return false
        list.add(path)
        return true
    }

    private fun selected(type: Int) = if (type == TYPE_PHOTOS) selectedPhotos else selectedDocs
}
