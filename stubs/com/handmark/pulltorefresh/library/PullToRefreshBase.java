/*
 * Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout holding a refresh
 * indicator above the refreshable view. A downward pull that starts with the view scrolled to its
 * top calls the OnRefreshListener and shows the indicator until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Has only two of the library's modes; PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY are absent.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    private boolean showIndicator = true;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private T refreshableView;
    private ProgressBar indicator;
    private int touchSlop;
    private int pullDistance;
    private float downX, downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /**
     * The animation style is ignored here.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /**
     * Library attributes such as ptrMode are not read here; the mode comes only from the
     * constructor or setMode.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * getResources().getDisplayMetrics().density);

        // A small spinner stands in for the library's header with its label and arrow. Nothing
        // follows the finger during the pull: the spinner appears only after release.
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        indicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(indicator, indicatorParams);

        refreshableView = createRefreshableView(context, attrs);
        // The XML attributes were read by both views: the id and the padding stay with this one.
        refreshableView.setId(NO_ID);
        refreshableView.setPadding(0, 0, 0, 0);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * The flag is stored, but nothing here reads it.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows the refresh indicator only; the listener is not called.
     */
    public void setRefreshing() {
        refreshing = true;
        indicator.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    private boolean isReadyForPull() {
        if (refreshableView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) refreshableView;
            return list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
        }
        return !refreshableView.canScrollVertically(-1);
    }

    private void watchPull(MotionEvent event) {
        float dy = event.getY() - downY;
        if (!pulling && dy > touchSlop && dy > Math.abs(event.getX() - downX) && isReadyForPull()) {
            pulling = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            watchPull(event);
            break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when the refreshable view did not take the touch.
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            watchPull(event);
            break;
        case MotionEvent.ACTION_UP:
            if (pulling && event.getY() - downY >= pullDistance) {
                setRefreshing();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            }
            // fall through
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            break;
        }
        return true;
    }
}
