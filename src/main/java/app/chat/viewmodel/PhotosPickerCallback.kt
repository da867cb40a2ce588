package app.chat.viewmodel

import com.synevik.library.core.Callback

/**
 * The photo picker could not open for lack of storage access: access is asked for, and the
 * picker opens again once it is given.
 */
class PhotosPickerCallback(private val fragment: ChatFragment) : Callback<Boolean>() {
    override fun onError(message: String) {
        fragment.requestStoragePermission(2020)
    }
}
