package unnamed;

import k0.l_2;

public final class NoOpAction extends k0.q.c.k implements k0.q.b.a_2 {
    public static final NoOpAction ZERO = new NoOpAction(0);
    public static final NoOpAction ONE = new NoOpAction(1);
    public final int kind;

    public NoOpAction(int n) {
        super(0);
        this.kind = n;
    }

    @Override
    public final Object d() {
        // Kinds 0 and 1 return the same value; any other kind throws NullPointerException.
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: 
            case 0: 
        }
        return l_2.a;
    }
}
