package app.utils.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Asks whether to download the named file; the positive button goes to the listener.
 */
class DownloadDialog(
    context: Context,
    title: String,
    fileName: String?,
    positiveText: String,
    negativeText: String,
    listener: DialogInterface.OnClickListener
) {
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(fileName)
        .setPositiveButton(positiveText, listener)
        .setNegativeButton(negativeText, null)
        .create()

    fun show() {
        dialog.show()
    }
}
