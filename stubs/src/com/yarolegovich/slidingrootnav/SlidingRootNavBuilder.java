// Small working replacement for the SlidingRootNav library's builder (see SlidingRootNav). inject()
// puts the menu layout under the activity's content view; openMenu() slides the content 180dp
// aside, scaled and lifted as configured (unless the menu is locked); closeMenu() puts it back.
// While the menu is open a tap on the content closes it, and the content's own views get no
// touches unless withContentClickableWhenMenuOpened(true).
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingRootNavBuilder {
    private static final int DRAG_DISTANCE_DP = 180;
    private static final long ANIMATION_MS = 200;

    private final Activity activity;
    private int menuLayoutRes;
    private float rootViewScale = 0.65f;
    private int rootViewElevationDp;
    private int rootViewYTranslationDp;
    private boolean contentClickableWhenMenuOpened = true;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withRootViewElevation(int elevationDp) {
        rootViewElevationDp = elevationDp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewYTranslation(int translationDp) {
        rootViewYTranslationDp = translationDp;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : new FrameLayout(activity);
        contentParent.removeView(content);
        float density = activity.getResources().getDisplayMetrics().density;
        NavLayout layout = new NavLayout(activity, content, density);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.addView(menu);
        layout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentParent.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private final class NavLayout extends FrameLayout implements SlidingRootNav {
        private final View content;
        private final float density;
        private boolean opened;
        private boolean locked;

        NavLayout(Context context, View content, float density) {
            super(context);
            this.content = content;
            this.density = density;
        }

        @Override
        public void openMenu() {
            if (locked) {
                return;
            }
            opened = true;
            content.setPivotX(0f);
            content.setPivotY(content.getHeight() / 2f);
            content.setElevation(rootViewElevationDp * density);
            content.animate().cancel();
            content.animate()
                    .translationX(DRAG_DISTANCE_DP * density)
                    .translationY(rootViewYTranslationDp * density)
                    .scaleX(rootViewScale)
                    .scaleY(rootViewScale)
                    .setDuration(ANIMATION_MS)
                    .start();
        }

        @Override
        public void closeMenu() {
            opened = false;
            content.animate().cancel();
            content.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(ANIMATION_MS)
                    .withEndAction(() -> content.setElevation(0f))
                    .start();
        }

        @Override
        public boolean isMenuOpened() {
            return opened;
        }

        @Override
        public void setMenuLocked(boolean locked) {
            this.locked = locked;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return opened && !contentClickableWhenMenuOpened && onContent(ev);
        }

        /**
         * Only a tap on the moved content is handled here. In the library the content can also be
         * dragged to open or close the menu, but this layout moves only when openMenu or closeMenu
         * is called.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (opened && onContent(ev)) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                return true;
            }
            return super.onTouchEvent(ev);
        }

        private boolean onContent(MotionEvent ev) {
            float left = content.getLeft() + content.getTranslationX();
            float top = content.getTop() + content.getTranslationY()
                    + content.getHeight() * (1f - content.getScaleY()) / 2f;
            float right = left + content.getWidth() * content.getScaleX();
            float bottom = top + content.getHeight() * content.getScaleY();
            return ev.getX() >= left && ev.getX() < right && ev.getY() >= top && ev.getY() < bottom;
        }
    }
}
