/*
 * Handles an AppException for a SearchEnginesViewModel: invoked with the exception, it hides the
 * view model's loading state and then posts the exception's message as an error.
 */
package unnamed;

import app.engines.SearchEnginesViewModel;
import app.error.AppException;
import kotlin.jvm.functions.Function1;

public final class ErrorReporter extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<Object, kotlin.Unit> {
    public final int kind;
    public final Object target;

    public ErrorReporter(int n, Object o) {
        super(1);
        this.kind = n;
        this.target = o;
    }

    @Override
    public final kotlin.Unit invoke(Object object) {
        // Kinds 0 and 1 share the same handling; any other kind throws a NullPointerException.
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: 
            case 0: 
        }
        AppException appException = (AppException)object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appException, "it");
        ((SearchEnginesViewModel)this.target).hideLoading();
        ((SearchEnginesViewModel)this.target).postError(String.valueOf(appException.getMessage()));
        return kotlin.Unit.INSTANCE;
    }
}
