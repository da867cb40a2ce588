/*
 * Click handler on a WebsiteAuditFragment that opens the errors screen, passing true for kind 0
 * and false for kind 1. Other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import audit.viewmodel.WebsiteAuditFragment;

public final class ReportFlagClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((WebsiteAuditFragment) this.target).startErrorsActivity(true);
                return;
            case 1:
                ((WebsiteAuditFragment) this.target).startErrorsActivity(false);
                return;
            default:
                throw null;
        }
    }

    public ReportFlagClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
