/*
 * Handles the button that the base empty state shows to a logged-in user on tab 0, asking a
 * ContentActivity host to select its second menu item. Hosts of any other type are ignored.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.misatia.fashionblogs.activity.ContentActivity;

class ForceFollowClickListener implements View.OnClickListener {
	final MasonryFragment fragment;
	
	ForceFollowClickListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivity activity = fragment.getActivity();
		if (activity instanceof ContentActivity) {
			((ContentActivity) activity).selectSecondMenuItem();
		}
	}
}
