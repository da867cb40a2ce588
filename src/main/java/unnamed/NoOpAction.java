/*
 * Zero-argument function that does nothing and returns Unit; ZERO and ONE are preset instances
 * that differ only in kind.
 */
package unnamed;

import kotlin.Unit;

public final class NoOpAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpAction ZERO = new NoOpAction(0);
    public static final NoOpAction ONE = new NoOpAction(1);
    public final int kind;

    public NoOpAction(int n) {
        super(0);
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        // Kinds other than 0 or 1 throw a NullPointerException instead.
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
