/*
 * Click handler on a WebsiteAuditFragment. Kind 0 shows a restart confirmation built from
 * localized strings through the hosting BaseActivity. Kind 1 opens SendReportActivity for the site
 * given by the view model's locale key. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import audit.viewmodel.ConnectivityBinder;
import audit.viewmodel.NoOpAction;
import audit.viewmodel.WebsiteAuditFragment;
import app.base.BaseActivity;
import app.localization.LocaleUtilsKt;

import com.fenbeno.screens.main.send_report.SendReportActivity;

public final class SendReportClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String title = LocaleUtilsKt.localize("audit.website_restart_title", new Object[0]);
                String text = LocaleUtilsKt.localize("audit.website_restart_text", new Object[0]);
                String cancel = LocaleUtilsKt.localize("cancel", new Object[0]);
                String proceed = LocaleUtilsKt.localize("continue", new Object[0]);
                FragmentActivity activity = ((WebsiteAuditFragment) this.target).getActivity();
                // A host that is not a BaseActivity, or a detached fragment whose activity is
                // null, leaves the variable null, so no dialog is shown and the click is dropped.
                if (!(activity instanceof BaseActivity)) {
                    activity = null;
                }
                BaseActivity baseActivity = (BaseActivity) activity;
                if (baseActivity != null) {
                    // proceed is passed before cancel, the reverse of the order in which the
                    // strings were built. The fragment-bound ConnectivityBinder and NoOpAction are
                    // the two callbacks.
                    baseActivity.showConfirmDialog(title, text, proceed, cancel, new ConnectivityBinder((WebsiteAuditFragment) this.target), NoOpAction.INSTANCE);
                    return;
                }
                return;
            case 1:
                WebsiteAuditFragment websiteAuditFragment = (WebsiteAuditFragment) this.target;
                SendReportActivity.Companion companion = SendReportActivity.Companion;
                Context requireContext = websiteAuditFragment.requireContext();
                String siteId = websiteAuditFragment.getViewModel().getLocaleKey();
                // The extras carry the locale key under site_id and a fixed type of 0.
                // requireContext above throws IllegalStateException if the fragment is not
                // attached.
                Intent intent = new Intent(requireContext, SendReportActivity.class).putExtra("site_id", siteId).putExtra("type", 0);
                websiteAuditFragment.startActivity(intent);
                return;
            default:
                throw null;
        }
    }

    public SendReportClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
