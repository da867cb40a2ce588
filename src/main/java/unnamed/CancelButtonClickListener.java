/*
 * Click handler for a ConfirmationDialog's buttons, chosen by kind. Kind 0 runs the dialog's
 * optional ok action and kind 1 its optional cancel action; either kind then cancels the dialog.
 * The callback runs before cancel, so it still sees the dialog open. A null action is skipped, and
 * the dialog is cancelled anyway. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import dialog.confirmation.ConfirmationDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Function0<Unit> okAction = ((ConfirmationDialog) this.target).getOkAction();
                if (okAction != null) {
                    Unit result = okAction.invoke();
                }
                ((ConfirmationDialog) this.target).cancel();
                return;
            case 1:
                Function0<Unit> cancelAction = ((ConfirmationDialog) this.target).getCancelAction();
                if (cancelAction != null) {
                    Unit cancelResult = cancelAction.invoke();
                }
                ((ConfirmationDialog) this.target).cancel();
                return;
            default:
                throw null;
        }
    }

    public CancelButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
