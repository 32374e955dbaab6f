/*
 * Slides the sliding menu back to the content view; ContentItemClickListener posts it with a delay
 * after a menu tap.
 */
package com.misatia.fashionblogs.activity;

class ShowContentRunnable implements Runnable {
    final ContentItemClickListener listener;

    ShowContentRunnable(ContentItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.slidingMenu.showContent();
    }
}
