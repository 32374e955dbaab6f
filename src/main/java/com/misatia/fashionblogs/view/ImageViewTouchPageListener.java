/*
 * Page-change listener for an ImageViewTouchViewPager. It records the pager's current item as
 * lastPage when a scroll settles onto a different page, and it passes each page selection to the
 * pager's optional PageSelectedListener.
 */
package com.misatia.fashionblogs.view;

import android.support.v4.view.ViewPager;
import android.util.Log;

class ImageViewTouchPageListener extends ViewPager.SimpleOnPageChangeListener {

    final ImageViewTouchViewPager pager;

    ImageViewTouchPageListener(final ImageViewTouchViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Only the settling state is handled, so lastPage changes at most once per settle and
        // never during a drag or while idle.
        if ((state == ViewPager.SCROLL_STATE_SETTLING) &&
            (this.pager.lastPage != this.pager.getCurrentItem())) {
            try {
                this.pager.lastPage = this.pager.getCurrentItem();
            } catch (final ClassCastException e) {
                Log.e("ImageViewTouchViewPager",
                        "This view pager should have only " +
                        "ImageViewTouch as a children.", e);
            }
        }
    }
    
    @Override
    public void onPageSelected(final int position) {
        // Notify the page listener if set
        if (this.pager.pageListener != null) {
            this.pager.pageListener.onPageSelected(position);
        }
    }

}
