/*
 * Builds four int arrays with identical content, each indexed by the position of a
 * SwipeBackLayout.DragEdge constant and holding a case number from 1 to 4. The first array is
 * allocated in its field initializer and the other three inside the static block, and all four are
 * filled once at class initialization.
 */
package app.swipeback.listener;

import com.synevik.library.utils.views.swipe_back.SwipeBackLayout;

// Ordinal lookup tables used by switch statements over SwipeBackLayout.b.
public final class SwipeBackStateMapB {
    /**
     * Position 1 gives 1, 3 gives 2, 0 gives 3 and 2 gives 4; positions not listed keep the
     * default 0.
     */
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b = new int[SwipeBackLayout.DragEdge.values().length];
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$;
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$;
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$;

    static {
        // Writing to positions 0 to 3 needs at least four DragEdge constants; with fewer, class
        // initialization fails with ArrayIndexOutOfBoundsException.
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[1] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[3] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[0] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[2] = 4;
        // Each later array is allocated just before it is filled, with the same length and the
        // same four assignments as the first, so a lookup returns the same number whichever of the
        // four arrays is used.
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$ = new int[SwipeBackLayout.DragEdge.values().length];
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[1] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[3] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[0] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[2] = 4;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$ = new int[SwipeBackLayout.DragEdge.values().length];
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$[1] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$[3] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$[0] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$[2] = 4;
        // The last array repeats the same mapping again, ending the static block.
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$ = new int[SwipeBackLayout.DragEdge.values().length];
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$[1] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$[3] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$[0] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$$$[2] = 4;
    }
}
