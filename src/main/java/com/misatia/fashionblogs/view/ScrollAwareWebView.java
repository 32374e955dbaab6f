/*
 * WebView that reports vertical swipes to a WebViewScrollListener and keeps pinch zoom while
 * hiding the zoom buttons. Each touch event is handled by the WebView first. The finger's raw
 * position is then compared with where the gesture started, and a vertical move of more than 20
 * pixels calls onSwipeUp or onSwipeDown. Before Honeycomb, the zoom buttons are hidden after every
 * touch through a controller obtained by reflection.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

/**
 * Special view for scrolling
 *
 */
public class ScrollAwareWebView extends WebView {
    
    private WebViewScrollListener webViewListener;
    /**
     * Raw screen coordinates of the gesture's start point. -1 means no gesture is being tracked.
     */
    private float lastY;
    private float lastX;
    private ZoomButtonsController zoomButtonsController;
    
    public ScrollAwareWebView(Context context) {
        super(context);
        this.initView();
    }
    
    private void initView() {
        this.lastY = -1;
        this.lastX = -1;
        
        // Do not show zoom controls
        this.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getSettings().setDisplayZoomControls(false);
        } else {
            try {
                Method m = this.getClass().getMethod("getZoomButtonsController");
                // If the lookup fails, the controller stays null and the hiding step after each
                // touch is skipped.
                zoomButtonsController = (ZoomButtonsController) m.invoke(this);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = super.onTouchEvent(e);
        // Sets a start point when the first event seen is not a down, such as a move that arrives
        // after a reset.
        if (this.lastY == -1) {
            this.lastY = e.getRawY();
        }
        if (this.lastX == -1) {
            this.lastX = e.getRawX();
        }
        
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            this.lastY = e.getRawY();
            this.lastX = e.getRawX();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // Do not do that in case of multi touch like pinch zooming
            if (e.getPointerCount() > 1)
                break;
            // The start point is not updated on moves, so the distance is measured from
            // touch-down. A finger moving from y 500 to 470 gives dy 30, and onSwipeUp is called
            // on every later move that stays past the threshold.
            float dy = this.lastY - e.getRawY();
            float dx = this.lastX - e.getRawX();
            if (Math.abs(dx) > Math.abs(dy)) {
                // The scrolling is horizontal rather than vertical, do not do anything
                break;
            }
            
            // Scroll up/down
            if (this.lastY != e.getRawY()) {
                if (dy > 20) {
                    if (this.webViewListener != null) {
                        this.webViewListener.onSwipeUp();
                    }
                }
                else if (dy < -20) {
                    if (this.webViewListener != null) {
                        this.webViewListener.onSwipeDown();
                    }
                }
            }
            break;
        }
        default: {
            // Any other action, such as up or cancel, ends tracking so the next gesture gets a new
            // start point.
            this.lastY = -1;
            this.lastX = -1;
            break;
        }
        }
        
        if (zoomButtonsController != null) {
            this.zoomButtonsController.setVisible(false);
            this.zoomButtonsController.getZoomControls().setVisibility(View.GONE);
        }
        
        return result;
    }
    
    public void setMisatiaWebViewListener(WebViewScrollListener l) {
        this.webViewListener = l;
    }
}
