/*
 * Zoomable image view with custom limits. The minimum zoom is 1, the maximum is four times the
 * larger of the two image-to-view size ratios, and a double tap switches between 1 and 2.5.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class QImageViewTouch extends ImageViewTouch {
    
    public QImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public QImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }   
    
    public QImageViewTouch(Context context) {
        super(context);
    }
    
    @Override
    protected float computeMaxZoom() {
    	Drawable drawable = this.getDrawable();
    	// With no image there is nothing to zoom, so the maximum is 1.
    	if (drawable == null)
    	    return 1F;
    	// For a 2000 by 1000 image in a 1000 by 1000 view, the ratios are 2 and 1, so the maximum
    	// zoom is 8.
    	float scale = 4.0f * Math.max((float) drawable.getIntrinsicWidth() / getWidth(),
                (float) drawable.getIntrinsicHeight() /  getHeight());
        return scale;
    }
    
    @Override
    protected float computeMinZoom() {
        return 1f;
    }
    
    @Override
    protected float onDoubleTapPost(float scale, float maxZoom) {
        // Any scale other than exactly 1 returns to 1.
        if (scale == 1f) {
        	return 2.5F;
        } else {
        	return 1F;
        }
    }
   
}
