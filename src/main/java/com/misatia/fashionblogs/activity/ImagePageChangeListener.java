/*
 * Keeps the image viewer's position hint current: on every scroll callback it shows the pager's
 * current item as a 1-based count over the number of URLs.
 */
package com.misatia.fashionblogs.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, current item 2 with 5 URLs gives "3 / 5"; the position argument is not
        // used.
        this.activity.showHint(this.activity.pager.getCurrentItem() + 1 + " / " + this.activity.imageUrls.length);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
