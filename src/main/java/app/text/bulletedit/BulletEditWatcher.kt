/*
 * Keeps each line of an EditText prefixed with symbols as the user types. beforeTextChanged flags
 * deletions. afterTextChanged then trims a bullet left alone at the end, or adds one before the
 * first character and after each line break. Edits made by the watcher itself are wrapped in
 * suppressing, so the callbacks they raise return early.
 */
package app.text.bulletedit

import android.text.Editable
import android.widget.EditText

class BulletEditWatcher(private val symbols: String, private val initialCount: Int = 1, private val editText: EditText) : TextWatcherBase() {
    private var lastNewlineIndex = 0
    private var suppressing = false
    private var deleting = false
    private var needsPrefix = true
    private var remainingCount = initialCount

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (suppressing) {
            return
        }
        deleting = before > count
    }

    override fun afterTextChanged(editable: Editable?) {
        editable ?: return

        // check removed bullets
        if (deleting) {
            val position = editable.toString().lastIndexOf(symbols)
            val end = editable.length
            // A bullet left alone at the end after a backspace, other than the first line's at
            // index 0, is removed. With "• ", "• a\n• " becomes "• a\n", and remainingCount 0 lets
            // the next typed character get its bullet at once.
            if (position > 0 && position + symbols.length == end) {
                suppressing = true
                editable.delete(position, end)
                remainingCount = 0
                suppressing = false
                // clear text shorter than the bullet
            } else if (editable.length < symbols.length) {
                suppressing = true
                editable.clear()
                suppressing = false
            } else {
                remainingCount = initialCount
            }
            return
        }

        if (suppressing) {
            return
        }
        var newlineIndex = editable.toString().lastIndexOf("\n")
        // first character typed: prefix it with the bullet
        if (editable.length == 1 && newlineIndex == -1) {
            suppressing = true
            lastNewlineIndex = 0
            editable.insert(editable.length - 1, symbols)
            needsPrefix = false
            remainingCount = initialCount
            suppressing = false
            return
        }
        val previousNewlineIndex = editable.toString().lastIndexOf("\n", newlineIndex - 1)
        // True when the line before the last break holds at most the bullet: "• a\n• \n" gives
        // 6-2-1=3 ≤ 3. With no break both indexes are -1, so this is also true and later keys on
        // the first line change nothing.
        val isAfterPrefix = newlineIndex - symbols.length - 1 <= previousNewlineIndex
        // clear a lone line break
        if (editable.length == 1 && newlineIndex == 0) {
            suppressing = true
            editable.clear()
            suppressing = false
        }
        // line holds only the bullet: drop it and move the cursor to the end
        if (isAfterPrefix && previousNewlineIndex > 0) {
            suppressing = true
            val text = editable.toString().substring(0, previousNewlineIndex)
            editText.setText(text)
            editText.setSelection(text.length)
            remainingCount = initialCount
            suppressing = false
            return
        }
        if (!isAfterPrefix) {
            // With initialCount 1, pressing Enter on "• a" gives "• a\n" and only drops
            // remainingCount to 0. Typing "b" then inserts the bullet before it, giving "• a\n•
            // b".
            needsPrefix = (-1 != newlineIndex && newlineIndex != lastNewlineIndex) || editable.length == 1
            if (needsPrefix && remainingCount != 0) {
                remainingCount--
                return
            }
            if (remainingCount == 0) {
                suppressing = true
                lastNewlineIndex = newlineIndex
                editable.insert(editable.length - 1, symbols)
                needsPrefix = false
                remainingCount = initialCount
                suppressing = false
            }
        }
    }
}
