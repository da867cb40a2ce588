package app.utils.gestures

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The message field: releasing it hides the keyboard, then runs onRelease (if any).
 */
class MessageFieldHandler(private val editText: EditText, private val onRelease: (() -> Unit)?) {

    fun release() {
        if (!editText.hasFocus()) return
        val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
        onRelease?.invoke()
    }
}
