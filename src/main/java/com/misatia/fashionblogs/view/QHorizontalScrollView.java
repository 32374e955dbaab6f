/*
 * HorizontalScrollView that reports every scroll change to one optional ScrollViewListener, after
 * its own handling in the super call.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class QHorizontalScrollView extends HorizontalScrollView {
    
    private ScrollViewListener scrollListener = null;
    
    public QHorizontalScrollView(Context context) {
        super(context);
    }
    
    public QHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public QHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the listener sees the view's updated scroll state.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    
    public void setScrollViewListener(ScrollViewListener l) {
        // Holds only one listener. A new one replaces the old one, and null stops the callbacks.
        this.scrollListener = l;
    }
    
    
}
