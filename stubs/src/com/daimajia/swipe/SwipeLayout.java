// Small working replacement for the SwipeLayout library (com.daimajia.swipe, not served). The last
// child is the surface; the views given to addDrag lie under it at their edge. Swiping the surface
// (when swipe is enabled) or open() slides it aside to show the view under that edge; close()
// slides it back; with click-to-close a tap on the open surface closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    private static final long ANIMATION_MS = 200;

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private DragEdge currentEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private boolean open;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        currentEdge = edge;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /** True while the surface is slid aside. */
    public boolean isOpen() {
        return open;
    }

    /**
     * The notify argument is ignored, and this stub keeps no swipe listeners at all, unlike the
     * library, which reports the opening to its SwipeListeners when notify is true.
     */
    public void open(boolean smooth, boolean notify) {
        moveSurface(openOffset(), smooth);
        open = true;
    }

    /**
     * The notify argument is ignored here too: no listener hears of the close, unlike the library,
     * which reports it to its SwipeListeners when notify is true.
     */
    public void close(boolean smooth, boolean notify) {
        moveSurface(0f, smooth);
        open = false;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private boolean horizontal() {
        return currentEdge == DragEdge.Left || currentEdge == DragEdge.Right;
    }

    /** How far the surface moves to show the view under the current edge (signed). */
    private float openOffset() {
        View drag = dragViews.get(currentEdge);
        if (drag == null) {
            return 0f;
        }
        switch (currentEdge) {
            case Left:
                return drag.getWidth();
            case Right:
                return -drag.getWidth();
            case Top:
                return drag.getHeight();
            default:
                return -drag.getHeight();
        }
    }

    private void moveSurface(float offset, boolean smooth) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        surface.animate().cancel();
        if (smooth) {
            if (horizontal()) {
                surface.animate().translationX(offset).setDuration(ANIMATION_MS).start();
            } else {
                surface.animate().translationY(offset).setDuration(ANIMATION_MS).start();
            }
        } else if (horizontal()) {
            surface.setTranslationX(offset);
        } else {
            surface.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View surface = surface();
                startTranslation = surface == null ? 0f : (horizontal() ? surface.getTranslationX() : surface.getTranslationY());
                dragging = false;
                // A tap on the open surface closes it instead of reaching the surface's own views.
                return open && clickToClose && onSurface(ev);
            case MotionEvent.ACTION_MOVE:
                if (swipeEnabled && movedAlongEdge(ev)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeEnabled && movedAlongEdge(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    float delta = horizontal() ? ev.getX() - downX : ev.getY() - downY;
                    float limit = openOffset();
                    float value = clamp(startTranslation + delta, limit);
                    if (horizontal()) {
                        surface.setTranslationX(value);
                    } else {
                        surface.setTranslationY(value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float shown = horizontal() ? surface.getTranslationX() : surface.getTranslationY();
                    float limit = openOffset();
                    // Past half way it opens, otherwise it closes.
                    if (limit != 0f && Math.abs(shown) > Math.abs(limit) / 2f) {
                        open(true, true);
                    } else {
                        close(true, true);
                    }
                } else if (open && clickToClose) {
                    close(true, true);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (open) {
                        open(true, true);
                    } else {
                        close(true, true);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean movedAlongEdge(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return horizontal() ? dx > touchSlop && dx > dy : dy > touchSlop && dy > dx;
    }

    private boolean onSurface(MotionEvent ev) {
        View surface = surface();
        if (surface == null) {
            return false;
        }
        float x = ev.getX() - surface.getTranslationX();
        float y = ev.getY() - surface.getTranslationY();
        return x >= surface.getLeft() && x < surface.getRight() && y >= surface.getTop() && y < surface.getBottom();
    }

    private static float clamp(float value, float limit) {
        return limit < 0 ? Math.max(limit, Math.min(0f, value)) : Math.min(limit, Math.max(0f, value));
    }
}
