/*
 * RxJava completion action on a TargetAudienceViewModel, chosen by kind: 0 sets the finished live
 * data to true, and 1 hides the loading and purchase-success states.
 */
package unnamed;

import app.torrirex.target_audience.TargetAudienceViewModel;

import io.reactivex.functions.Action;

public final class BooleanEmitRunnable implements Action {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((TargetAudienceViewModel) this.target).getFinishedLiveData().setValue(Boolean.TRUE);
                return;
            case 1:
                ((TargetAudienceViewModel) this.target).hideLoading();
                ((TargetAudienceViewModel) this.target).hidePurchaseSuccess();
                return;
            default:
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
        }
    }

    public BooleanEmitRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
