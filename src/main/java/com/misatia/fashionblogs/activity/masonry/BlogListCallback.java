/*
 * Handles the response to one page of a blog-list fetch for a MasonryFragment. On success it
 * appends the page's blogs, author map and book map to the adapter and ends the pull-to-refresh.
 * It then shows the end footer or the loading footer, depending on whether blogRequest has more
 * pages. Both paths mark the callback stopped first, which lets loadMore start the next request,
 * and past their early exits both clear the fragment's loading and firstPage flags.
 */
package com.misatia.fashionblogs.activity.masonry;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

class BlogListCallback extends ApiCallback {
	final MasonryFragment fragment;

	BlogListCallback(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}

	@Override
	public void onSuccess(Object result) {
		// Stopped before the early return, so loadMore's pendingRequest check does not block on a
		// callback that has already answered.
		setStopped(true);
		if (fragment == null || fragment.isRemoving()) {
			return;
		}

		fragment.loading = false;
		HashMap<String, Object> res = (HashMap<String, Object>) result;
		ArrayList<Blog> newList = (ArrayList<Blog>) res.get("blog_list");

		HashMap authorMap = (HashMap) res
				.get("author_map");

		HashMap bookMap = (HashMap) res
				.get("book_map");

		// Only the first page after a refresh records creation times via markBlogCreated; later
		// pages skip this.
		if (fragment.firstPage) {
			for (int i = 0; i < newList.size(); i++) {
				FashionBlogsApp.markBlogCreated(newList.get(i)
						.getCreateTime());
			}
		}

		fragment.adapter.addBlogs(newList);
		fragment.adapter.addAuthors(authorMap);
		fragment.adapter.addPromotions(bookMap);
		fragment.adapter.notifyDataSetChanged();

		fragment.listView.onRefreshComplete();
		
		// hasMorePages is read after the page is added, so the footer matches the paging state
		// after this response.
		if (!fragment.blogRequest.hasMorePages()) {
			fragment.showFooterEnd();
		} else {
			fragment.showFooterLoading();
		}
		fragment.firstPage = false;
	}

	@Override
	public void onError(int errCode, String errorMessage) {
		setStopped(true);
		if (fragment == null) {
			return;
		}		
		
		fragment.listView.onRefreshComplete();

		// Code 100 shows the empty state only when the first page fails while the adapter is still
		// empty; every other code toasts errorMessage.
		switch (errCode) {
		case 100:
			if (fragment.firstPage
					&& fragment.adapter.getCount() == 0) {
				fragment.showEmpty();
			}
			break;
		case 9999:
			FashionBlogsApp.showToast(errorMessage);
			break;
		default:
			FashionBlogsApp.showToast(errorMessage);
			break;
		}

		// Cleared last so that a later scroll to the end can call loadMore again.
		fragment.loading = false;
		fragment.firstPage = false;
	}
}
