package app.screens.drawer

import app.ui.showError
import com.synevik.library.core.Callback

/**
 * Shows SyneVik chat errors on the screen that opened the chat.
 */
class ChatErrorCallback(val activity: DrawerActivity) : Callback<Any>() {

    override fun onError(message: String) {
        super.onError(message)
        activity.showError(message)
    }

}
