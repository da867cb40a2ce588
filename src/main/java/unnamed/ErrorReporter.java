package unnamed;

import app.engines.SearchEnginesViewModel;
import app.error.AppException;
import k0.q.b.l_2;

public final class ErrorReporter extends k0.q.c.k implements l_2 {
    public final int kind;
    public final Object target;

    public ErrorReporter(int n, Object o) {
        super(1);
        this.kind = n;
        this.target = o;
    }

    @Override
    public final Object t(Object object) {
        // Kinds 0 and 1 run the same body; any other kind throws NullPointerException.
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: 
            case 0: 
        }
        // Target must be a SearchEnginesViewModel; a null message is posted as the text "null".
        AppException appException = (AppException)object;
        k0.q.c.j.e(appException, "it");
        ((SearchEnginesViewModel)this.target).hideLoading();
        ((SearchEnginesViewModel)this.target).postError(String.valueOf(appException.getMessage()));
        return k0.l_2.a;
    }
}
