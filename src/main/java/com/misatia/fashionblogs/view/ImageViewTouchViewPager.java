/*
 * A ViewPager that lets ImageViewTouch children scroll horizontally before a swipe changes the
 * page. init records the current item and installs ImageViewTouchPageListener, which gets this
 * pager and the PageSelectedListener set on it.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewTouchViewPager extends ViewPager {

	PageSelectedListener pageListener;
	int lastPage;
	
	public ImageViewTouchViewPager(Context context) {
		super(context);
		init();
	}

	public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		lastPage = getCurrentItem();
		setOnPageChangeListener(new ImageViewTouchPageListener(this));
	}

	// Let a zoomable image consume horizontal scrolls before the pager pages
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
	    // For a zoomable image, the image's own canScroll(dx) decides, so an image that can still
	    // pan in that direction keeps the gesture.
	    return v instanceof ImageViewTouch? 
	    		((ImageViewTouch) v).canScroll(dx) : 
    			super.canScroll(v, checkV, dx, x, y);
	}

	public void setOnPageSelectedListener(PageSelectedListener pageListener) {
		this.pageListener = pageListener;
	}

}
