package com.misatia.fashionblogs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.misatia.fashionblogs.R;

public class BookmarkMasonryTopBar extends MasonryTopBar {

	public BookmarkMasonryTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BookmarkMasonryTopBar(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		// Tabs read tabColor only when selected, so it may precede super.initView(). The background
		// and arrows set after it replace the base ones.
		tabColor = 0xFF54098B;
		super.initView();
		setBackgroundResource(R.drawable.bookmark_masonry_bar_bg);
		leftArrow.setImageResource(R.drawable.bookmark_masonry_left);
		rightArrow.setImageResource(R.drawable.bookmark_masonry_right);
	}
	
}
