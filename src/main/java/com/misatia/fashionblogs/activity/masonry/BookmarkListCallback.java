/*
 * Replaces a BookmarkFragment's category list with the fetched categories and builds its tabs; on
 * a failed request the empty list stays in place, so the plain bookmark list remains.
 */
package com.misatia.fashionblogs.activity.masonry;

import com.misatia.fashionblogs.model.Category;
import com.misatia.fashionblogs.net.ApiCallback;

import java.util.ArrayList;

class BookmarkListCallback extends ApiCallback {
	final BookmarkFragment fragment;

	BookmarkListCallback(BookmarkFragment bookmarkFragment) {
		fragment = bookmarkFragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.categories = (ArrayList<Category>) result;
		fragment.showBookmarkTabs();
	}

	@Override
	public void onError(int errCode, String errorMessage) {
		// Errors are ignored
	}

}
