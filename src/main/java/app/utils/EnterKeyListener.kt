package app.utils

import android.view.KeyEvent
import android.view.View

/**
 * Runs the action when Enter is pressed and consumes the key, so Enter adds no new line.
 */
class EnterKeyListener(private val action: () -> Unit) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event?.action == KeyEvent.ACTION_DOWN) action()
        return true
    }
}
