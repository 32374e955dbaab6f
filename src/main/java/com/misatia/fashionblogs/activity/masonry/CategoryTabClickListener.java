/*
 * Switches a MasonryFragment to the tapped category tab by parsing the tab's string tag into
 * selectedIndex and reloading.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.view.View;

class CategoryTabClickListener implements View.OnClickListener {
	final MasonryFragment fragment;
	
	CategoryTabClickListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.selectedIndex = Integer.parseInt((String) v.getTag());
		fragment.reload();
	}
}
