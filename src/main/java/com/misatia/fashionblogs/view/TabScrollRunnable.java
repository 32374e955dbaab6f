/*
 * Reads tab and scroll positions only when run, so it uses the latest layout; a position with no
 * child does nothing.
 */
package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Scroll the tab at a position into the middle of the bar
 */
class TabScrollRunnable implements Runnable {

    final MasonryTopBar bar;
    final int position;

    TabScrollRunnable(final MasonryTopBar bar, final int position) {
        this.bar = bar;
        this.position = position;
    }

    @Override
    public void run() {
        View tab = this.bar.tabContainer.getChildAt(this.position);
        if (tab != null) {
            // Example: a tab at left 600 and 100px wide, in a 400px scroll view, gives x = 600 -
            // (400 - 100) / 2 = 450, so the tab sits at 150..250 of the view, centred.
            int x = tab.getLeft() - (this.bar.scrollView.getWidth() - tab.getWidth()) / 2;
            this.bar.scrollView.smoothScrollTo(x, 0);
        }
    }

}
