/*
 * Stand-in for the SlidingMenu library: a left and a right menu behind the activity's content.
 * attachToActivity wraps the window's content; setMenu/setSecondaryMenu inflate the menu layouts
 * into it at once. Showing a menu slides the content aside; a horizontal swipe on the content
 * (outside the ignored views) opens or closes a menu, a tap on the slid content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    /**
     * Private here, while the library makes RIGHT public.
     */
    private static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private static final int SLIDING_WINDOW = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private int shadowWidth;
    private int shadowDrawable;
    private int secondaryShadowDrawable;
    private float fadeDegree;
    private boolean menuShowing;
    private boolean secondaryMenuShowing;

    private float downX, downY;
    private boolean ignoringTouch;
    private boolean consumingTouch;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == LEFT) {
            secondaryMenuShowing = false;
        } else if (mode == RIGHT) {
            menuShowing = false;
        }
        applyState();
    }

    /**
     * Any value but TOUCHMODE_FULLSCREEN turns swiping off here, whereas the library's margin mode
     * still allows swipes from the screen edge.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
        ((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
        requestLayout();
        applyState();
    }

    /**
     * The shadow and fade settings, here and in the next three setters, are only stored: nothing
     * draws a shadow or fades the menu as the library does.
     */
    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = resId;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Moves the window's content (slideStyle 0) or the activity's content views into this view
     * and puts this view in their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (slideStyle == SLIDING_WINDOW) {
            View content = decor.getChildAt(0);
            decor.removeView(content);
            above.addView(content);
            decor.addView(this, 0);
        } else {
            ViewGroup contentParent = (ViewGroup) decor.findViewById(android.R.id.content);
            while (contentParent.getChildCount() > 0) {
                View child = contentParent.getChildAt(0);
                contentParent.removeView(child);
                above.addView(child);
            }
            contentParent.addView(this);
        }
    }

    public void setMenu(int layoutRes) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
    }

    public void setSecondaryMenu(int layoutRes) {
        secondaryMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenu, true);
    }

    public void addIgnoredView(View v) {
        if (!ignoredViews.contains(v)) {
            ignoredViews.add(v);
        }
    }

    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenuShowing;
    }

    /**
     * Switches at once, with none of the library's slide animation; showSecondaryMenu and
     * showContent do the same.
     */
    public void showMenu() {
        if (mode != RIGHT) {
            menuShowing = true;
            secondaryMenuShowing = false;
            applyState();
        }
    }

    public void showSecondaryMenu() {
        if (mode != LEFT) {
            secondaryMenuShowing = true;
            menuShowing = false;
            applyState();
        }
    }

    public void showContent() {
        menuShowing = false;
        secondaryMenuShowing = false;
        applyState();
    }

    private void applyState() {
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        secondaryMenu.setVisibility(secondaryMenuShowing ? VISIBLE : GONE);
        int menuWidth = Math.max(getWidth() - behindOffset, 0);
        above.setTranslationX(menuShowing ? menuWidth : secondaryMenuShowing ? -menuWidth : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnContent(MotionEvent ev) {
        return ev.getX() >= above.getX() && ev.getX() < above.getX() + above.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            ignoringTouch = touchModeAbove != TOUCHMODE_FULLSCREEN || isInIgnoredView(ev);
            // With a menu open, a touch on the slid content closes the menu.
            closeOnUp = (menuShowing || secondaryMenuShowing) && isOnContent(ev);
            consumingTouch = closeOnUp;
            break;
        case MotionEvent.ACTION_MOVE:
            watchSwipe(ev);
            break;
        }
        return consumingTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no child took the touch: keep the gesture to watch for a swipe.
            return consumingTouch || !ignoringTouch;
        case MotionEvent.ACTION_MOVE:
            watchSwipe(ev);
            break;
        case MotionEvent.ACTION_UP:
            if (closeOnUp) {
                showContent();
            }
            // fall through
        case MotionEvent.ACTION_CANCEL:
            closeOnUp = false;
            consumingTouch = false;
            break;
        }
        return true;
    }

    /**
     * Unlike the library, the content does not follow the finger: once the move passes the slop
     * and is more horizontal than vertical, the swipe opens or closes a menu outright.
     */
    private void watchSwipe(MotionEvent ev) {
        if (!consumingTouch && !ignoringTouch) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                consumingTouch = slide(dx);
            }
        }
    }

    /**
     * A swipe to the right opens the left menu or closes the right one; a swipe to the left the
     * other way round. Returns whether the swipe moved anything.
     */
    private boolean slide(float dx) {
        if (secondaryMenuShowing && dx > 0 || menuShowing && dx < 0) {
            showContent();
            return true;
        }
        if (!menuShowing && !secondaryMenuShowing) {
            if (dx > 0 && mode != RIGHT) {
                showMenu();
                return true;
            }
            if (dx < 0 && mode != LEFT) {
                showSecondaryMenu();
                return true;
            }
        }
        return false;
    }
}
