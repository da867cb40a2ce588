/*
 * Zero-argument function whose invoke has no effect and returns Unit; the ZERO and ONE instances
 * differ only in kind.
 */
package unnamed;

import kotlin.Unit;

public final class NoOpTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpTask ZERO = new NoOpTask(0);
    public static final NoOpTask ONE = new NoOpTask(1);
    public final int kind;

    public NoOpTask(int n) {
        super(0);
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        // Any kind besides 0 or 1 throws a NullPointerException.
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: 
            case 0: 
        }
        return Unit.INSTANCE;
    }
}
