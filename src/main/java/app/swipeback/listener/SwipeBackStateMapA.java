/*
 * Builds two constant int arrays, indexed by the position of a SwipeBackLayout.DragEdge constant,
 * whose values are case numbers 1 to 4; both are filled once when the class is initialized.
 */
package app.swipeback.listener;

import com.synevik.library.utils.views.swipe_back.SwipeBackLayout;

// Ordinal lookup tables used by switch statements over SwipeBackLayout.b.
public final class SwipeBackStateMapA {
    /**
     * Position 1 gives 1, 3 gives 2, 0 gives 3 and 2 gives 4; any other position keeps the default
     * 0.
     */
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b = new int[SwipeBackLayout.DragEdge.values().length];
    public static final int[] $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$;

    static {
        // Writing positions 0 to 3 needs at least four DragEdge constants, or class initialization
        // fails with ArrayIndexOutOfBoundsException.
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[1] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[3] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[0] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b[2] = 4;
        // The second table uses another order: 0 gives 1, 2 gives 2, 1 gives 3, 3 gives 4, so the
        // same position maps to different case numbers in the two arrays.
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$ = new int[SwipeBackLayout.DragEdge.values().length];
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[0] = 1;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[2] = 2;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[1] = 3;
        $SwitchMap$com$synevik$library$utils$views$swipe_back$SwipeBackLayout$b$[3] = 4;
    }
}
