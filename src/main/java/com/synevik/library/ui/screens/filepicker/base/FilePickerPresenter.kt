package com.synevik.library.ui.screens.filepicker.base

import androidx.lifecycle.ViewModel
import app.chat.repository.ChatRepository
import com.synevik.library.core.options.HCOptions

/** The file picker's view model: the chat's options, whose theme the picker wears. */
class FilePickerPresenter(repository: ChatRepository) : ViewModel() {
    val context: HCOptions = repository.getOptions()
}
