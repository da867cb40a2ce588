/*
 * Wraps a bottom sheet dialog as a callable that dismisses it when invoked.
 */
package app.menu

class DismissDialogAction(private val dialog: com.google.android.material.bottomsheet.BottomSheetDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
