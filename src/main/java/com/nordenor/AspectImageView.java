package com.nordenor;

import android.content.Context;
import android.widget.ImageView;

public class AspectImageView extends ImageView {
	public int measuredHeight = 0;

	public AspectImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec); // Width offered by
															// the parent.
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() != 0) {
			// Calculate the proper height according to the ratio, so the image
			// still keep its aspect ratio.
			measuredHeight = width * getDrawable().getIntrinsicHeight()
					/ getDrawable().getIntrinsicWidth();
		}
		setMeasuredDimension(width, measuredHeight);
	}
}
