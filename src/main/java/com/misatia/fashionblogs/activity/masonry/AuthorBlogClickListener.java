/*
 * Opens an author's blog list from a tap in the masonry grid, reading the author from the tapped
 * view's tag.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.view.View;

import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.model.Author;

class AuthorBlogClickListener implements View.OnClickListener {
	final MasonryFragment fragment;
	
	AuthorBlogClickListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold an Author. The tap opens that author's blog list.
		Author author = (Author) v.getTag();
		// The fragment's activity serves as the context for Navigator.
		Navigator.openAuthorBlog(fragment.getActivity(), author);
	}
}
