/*
 * Builds the dialog once, at construction, with the explanation and two buttons; cancel only
 * closes it. Button colours come from Style and are applied each time the dialog is shown.
 */
package app.utils.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.R
import app.utils.extensions.colorValue
import com.synevik.library.core.options.design.HCSystemAlertsTheme

/**
 * Explains why storage access is needed; "OK" runs the request.
 */
class PermissionDialog(
    context: Context,
    explanation: String,
    private val style: Style,
    private val onAccept: () -> Unit
) {

    /**
     * Colours of the dialog's buttons, from the theme's system alerts.
     */
    class Style(context: Context, alerts: HCSystemAlertsTheme?) {
        /**
         * Null when there is no alerts theme or no toast colour, and the buttons then keep their
         * default colour.
         */
        val buttonColor: Int? = alerts?.toastsBackgroundColor?.colorValue(context)
    }

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setMessage(explanation)
        .setPositiveButton(R.string.hc_permissions_ok) { _, _ -> onAccept() }
        .setNegativeButton(R.string.hc_permissions_cancel, null)
        .create()

    fun show() {
        dialog.show()
        // getButton finds the buttons only after show() has created the dialog's views, so the
        // colouring must come after it.
        style.buttonColor?.let { color ->
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(color)
        }
    }
}
