package app.menu

/**
 * Lets a dialog dismissal be passed where a () -> Unit is expected.
 */
class DismissDialogAction(private val dialog: l.i.a.d.s.c) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
