/*
 * Shows or hides a MasonryTopBar's arrows based on the horizontal scroll offset: the left arrow is
 * hidden at the left edge and the right arrow at the right edge.
 */
package com.misatia.fashionblogs.view;

import android.view.View;
import android.widget.HorizontalScrollView;

class TopBarScrollListener implements ScrollViewListener {
    
    final MasonryTopBar bar;
    
    TopBarScrollListener(final MasonryTopBar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onScrollChanged(HorizontalScrollView scrollView, int l, int t,
            int oldl, int oldt) {
        View view = scrollView.getChildAt(0);
        // diff is the largest possible scroll offset. Content 800 wide in a 480-wide viewport
        // gives 320, so l of 320 hides the right arrow. The check for l equal to 0 runs first, so
        // content narrower than the viewport still shows only the right arrow.
        final int diff = (view.getMeasuredWidth() - scrollView.getMeasuredWidth());
        if (l == 0) {
            // Already on leftmost
            bar.leftArrow.setVisibility(View.GONE);
            bar.rightArrow.setVisibility(View.VISIBLE);
        } else if (l >= diff) {
            // Already on rightmost
            bar.leftArrow.setVisibility(View.VISIBLE);
            bar.rightArrow.setVisibility(View.GONE);
        } else {
            // Somewhere in the middle, show both arrow
            bar.leftArrow.setVisibility(View.VISIBLE);
            bar.rightArrow.setVisibility(View.VISIBLE);
        }
    }
    
}
