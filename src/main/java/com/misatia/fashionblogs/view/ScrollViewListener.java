/*
 * Callback that receives a horizontal scroll view's new and previous scroll offsets.
 */
package com.misatia.fashionblogs.view;

import android.widget.HorizontalScrollView;

public interface ScrollViewListener {

    void onScrollChanged(HorizontalScrollView scrollView, int l, int t, int oldl,
            int oldt);    

}
