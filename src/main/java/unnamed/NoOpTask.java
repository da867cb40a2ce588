package unnamed;

import k0.l_2;

public final class NoOpTask extends k0.q.c.k implements k0.q.b.a_2 {
    public static final NoOpTask ZERO = new NoOpTask(0);
    public static final NoOpTask ONE = new NoOpTask(1);
    public final int kind;

    public NoOpTask(int n) {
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
