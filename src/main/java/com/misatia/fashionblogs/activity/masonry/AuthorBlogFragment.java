/*
 * Shows the blog grid for a single author, with no tab bar, by pointing the blog request at that
 * author's endpoint. The author comes from the constructor, or after recreation from the bundle
 * that onSaveInstanceState fills via Author.toBundle. Both onCreate and the base view setup read
 * that bundle back through restoreState. setupTabs reloads at once and then records the author id
 * with AnalyticsTracker.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.model.Author;

/**
 * Lists one author's blogs. It has no category tabs and no author click handler, because
 * createAuthorClickListener returns null.
 */
public class AuthorBlogFragment extends MasonryFragment {
	private Author author;

	public AuthorBlogFragment() {
		// The system uses the no-argument constructor when it recreates the fragment, so author is
		// then set only by restoreState.
		adUnitId = "/53692649/FashionBlogsTW-android-blog-320x50";
	}

	public AuthorBlogFragment(Author author) {
		this.author = author;
		adUnitId = "/53692649/FashionBlogsTW-android-blog-320x50";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored here too: the state may be saved again before any view is created.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
	}

	@Override
	protected void restoreState(Bundle inState) {
		// Replaces author with whatever Author.fromBundle reads. The base onCreateView calls this
		// too, so it can run twice in one recreation.
		author = Author.fromBundle(inState);
	}

	@Override
	protected boolean hasCategoryTabs() {
		return false;
	}

	@Override
	protected View.OnClickListener createAuthorClickListener() {
		return null;
	}

	@Override
	protected void setupTabs() {
		reload();
		AnalyticsTracker.trackAuthorBlogs(author.getAuthorId());
	}

	@Override
	protected void applyRequestParams() {
		if (blogRequest != null) {
			blogRequest.resetPaging();
			// Paging is reset before the endpoint changes, so a reload starts from the first page;
			// for example, author id 42 gives "author/42/blog".
			blogRequest.setEndpoint("author/" + author.getAuthorId() + "/blog");
		}
	}

	@Override
	protected void unregisterSlidingMenuView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The author fields go in before super, sharing the bundle with the base class's
		// selected_cat_index entry.
		outState.putAll(author.toBundle());
		super.onSaveInstanceState(outState);
	}
}
