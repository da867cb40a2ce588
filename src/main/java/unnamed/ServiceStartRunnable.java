package unnamed;

import app.auth.login.LoginViewModel;

import io.reactivex.functions.Action;

/**
 * Completion action on LoginViewModel. kind 0 updates login state from the stored sign-in. kind 1
 * hides loading and success.
 */
public final class ServiceStartRunnable implements Action {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginViewModel.updateLoginState((LoginViewModel) this.target);
                return;
            case 1:
                ((LoginViewModel) this.target).hideLoading();
                ((LoginViewModel) this.target).hidePurchaseSuccess();
                return;
            default:
                // An unknown kind throws NullPointerException.
                throw null;
        }
    }

    public ServiceStartRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
