/*
 * Lists bookmarked blogs, optionally split into bookmark categories that arrive asynchronously.
 * When the app reports it is restored, view creation requests the categories once through
 * CategoryApi. Until they arrive, categories stays the empty list from the constructor, so
 * applyRequestParams uses the plain bookmark endpoint. BookmarkListCallback hands the categories
 * to showBookmarkTabs, which builds the tab bar, and BookmarkTabClickListener switches category by
 * setting selectedIndex and reloading. The top bar is registered as a sliding-menu ignored view in
 * setupTabs and removed again on destroy.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Category;
import com.misatia.fashionblogs.net.api.CategoryApi;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkFragment extends MasonryFragment {
	private CategoryApi categoryApi;

	public BookmarkFragment() {
		// Starts as an empty list rather than null, because applyRequestParams checks isEmpty
		// before any category response arrives.
		layoutRes = R.layout.fragement_bookmark_masonry;		
		categories = new ArrayList<Category>();
	}
	
	final void showBookmarkTabs() {
		topBar.setVisibility(View.VISIBLE);
		topBarShadow.setVisibility(View.VISIBLE);

		// Each tab is tagged with its index as a string, which BookmarkTabClickListener parses
		// back into selectedIndex. If several categories are marked selected, the last one becomes
		// the default tab.
		for (int i = 0; i < categories.size(); i++) {
			Category category = categories.get(i);

			topBar.addTab(category.getName(), "" + i);
			if (category.isSelected()) {
				topBar.setDefaultSelectedIndex(i);
			}
		}

		// Keep a restored tab index, otherwise select the default tab
		if (selectedIndex == -1) {
			selectedIndex = topBar.getDefaultSelectedIndex();
			topBar.selectDefaultTab();
		} else {
			topBar.setSelectedTab(selectedIndex);
		}
		topBar.setTabOnClickListener(new BookmarkTabClickListener(this));
	}
	
	/**
	 * Empty, so the base class's saved selected_cat_index is never read back here and
	 * selectedIndex keeps its current value.
	 */
	@Override
	protected void restoreState(Bundle inState) {

	}

	@Override
	protected boolean hasCategoryTabs() {
		// Returning false stops the base view setup from building tabs out of the global category
		// list; showBookmarkTabs builds this fragment's tabs instead.
		return false;
	}

	@Override
	protected void setupTabs() {
		if (getActivity() instanceof ContentActivity && !getActivity().isFinishing()) {
			((ContentActivity) getActivity()).addSlidingMenuIgnoredView(topBar);
		}		
		reload();
	}

	@Override
	protected void applyRequestParams() {
		blogRequest.resetPaging();
		if (categories.isEmpty()) {
			blogRequest.setEndpoint("blog/bookmark");
			AnalyticsTracker.trackBookmarkBlogs("全部");			
		} else {
			// Indexes categories with selectedIndex, so selectedIndex must be a valid index
			// whenever categories is non-empty.
			Category category = categories.get(selectedIndex);
			blogRequest.setEndpoint(category.getBlogApiUrl());
			HashMap<String, String> query = category.getQuery();
			
			for (String key : query.keySet()) {
				blogRequest.addParam(key, query.get(key));
			}
			AnalyticsTracker.trackBookmarkBlogs(category.getName());						
		}
	}

	@Override
	protected void unregisterSlidingMenuView() {
		// Undoes the ignored-view registration made in setupTabs, but only while a ContentActivity
		// host is not finishing.
		if (getActivity() instanceof ContentActivity && !getActivity().isFinishing()) {
			((ContentActivity) getActivity()).removeSlidingMenuIgnoredView(topBar);
		}		
	}

	@Override
	public void showEmpty() {
		// Unlike the base version, this always shows the text and never the follow button, and it
		// turns off both pull-to-refresh and load-more.
		listView.setMode(Mode.DISABLED);
		emptyText.setText("沒有收藏文章");
		emptyText.setVisibility(View.VISIBLE);
		listView.disableLoadMore();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The category request is sent at most once per fragment instance, since categoryApi stays
		// set afterwards.
		if (FashionBlogsApp.isRestored()) {
			if (categoryApi == null) {
				categoryApi = new CategoryApi(getActivity());
				categoryApi.getCategories("bookmark", new BookmarkListCallback(this));
			}
		}
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
