/*
 * Builds a dialog with no window title from its own layout, where the title, message, OK button
 * and Cancel button each appear only when their text is non-null and are hidden otherwise. A
 * button tap dismisses the dialog first and then runs the matching action, which may itself be
 * null.
 */
package dialog.confirmation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.ui.hide as hideView
import com.fenbeno.R

class ConfirmationDialog(
    context: Context,
    val title: String?,
    val message: String?,
    val okText: String?,
    val cancelText: String?,
    val okAction: (()->Unit)?,
    val cancelAction: (()->Unit)?
): Dialog(context) {

    init {
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_dialog)
        // The transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT) )
        // Cancelling with the back key dismisses the dialog without running cancelAction, because
        // only the Cancel button's listener calls it.
        setCancelable(true)

        findViewById<TextView>(R.id.title_text).run {
            when(title) {
                null -> hideView()
                else -> { text = title }
            }
        }

        findViewById<TextView>(R.id.message_text).run {
            when(message) {
                null -> hideView()
                else -> { text = message }
            }
        }

        findViewById<Button>(R.id.ok_btn).run {
            when(okText) {
                null -> hideView()
                else -> {
                    // When okText is null this listener is never set, so okAction can then never
                    // run.
                    setOnClickListener { dismiss(); okAction?.invoke() }
                    text = okText
                }
            }
        }

        findViewById<Button>(R.id.cancel_btn).run {
            when(cancelText) {
                null -> hideView()
                else -> {
                    setOnClickListener { dismiss(); cancelAction?.invoke() }
                    text = cancelText
                }
            }
        }
    }
}
