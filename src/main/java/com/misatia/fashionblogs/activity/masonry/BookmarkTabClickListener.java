/*
 * Switches a BookmarkFragment to the tapped category: the tab's tag holds its index as a string,
 * for example "2", which becomes selectedIndex before the reload.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.view.View;

/*
 * OnClickListener for category tab buttons
 */
class BookmarkTabClickListener implements View.OnClickListener {
	final BookmarkFragment fragment;
	
	BookmarkTabClickListener(BookmarkFragment bookmarkFragment) {
		fragment = bookmarkFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.selectedIndex = Integer.parseInt((String) v.getTag());
		fragment.reload();
	}
}
