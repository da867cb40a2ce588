package com.synevik.library.ui.screens.filepicker.fragments

/** Told each time the picker's selection (PickerState) changes. */
interface SelectionListener {
    fun onSelectionChanged()
}
