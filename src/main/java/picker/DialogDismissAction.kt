/*
 * Callback that dismisses the given bottom sheet dialog when it is invoked.
 */
package picker

import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissAction(private val dialog: BottomSheetDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
