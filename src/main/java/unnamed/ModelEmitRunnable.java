/*
 * RxJava completion action on a SettingsViewModel: kind 0 sets its loading state to true, and kind
 * 1 calls hideLoading.
 */
package unnamed;

import app.screens.settings.SettingsViewModel;

import io.reactivex.functions.Action;

public final class ModelEmitRunnable implements Action {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SettingsViewModel) this.target).getLoadingState().setValue(Boolean.TRUE);
                return;
            case 1:
                ((SettingsViewModel) this.target).hideLoading();
                return;
            default:
                // Any other kind throws a NullPointerException from throw null.
                throw null;
        }
    }

    public ModelEmitRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
