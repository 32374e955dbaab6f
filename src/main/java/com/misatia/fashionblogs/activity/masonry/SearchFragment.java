/*
 * Shows blogs for either a keyword search or a tag, whichever was set last. searchKeyword and
 * searchTag each clear the other field, record analytics and rewrite the request parameters.
 * onSaveInstanceState and restoreState carry both fields across recreation. With no tab bar,
 * setupTabs only reloads, using whatever query is set at that moment.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.fashionblogs.base.AnalyticsTracker;

public class SearchFragment extends MasonryFragment {
	private String tagId;
	private String keywords;
	
	public SearchFragment() {
		adUnitId = "/53692649/FashionBlogsTW-android-search-320x50";		
	}

	@Override
	protected void restoreState(Bundle inState) {
		if (inState.containsKey("tagId")) {
			tagId = inState.getString("tagId");
		}		
		if (inState.containsKey("keywords")) {
			keywords = inState.getString("keywords");
		}		
	}
	
	/**
	 * Fetches nothing by itself: it only resets paging and rewrites the endpoint and parameters
	 * for the next load.
	 */
	public void searchKeyword(String keywords) {
		this.tagId = null;
		this.keywords = keywords;
		AnalyticsTracker.trackSearchBlogs(keywords);
		
		applyRequestParams();
	}
	
	public void searchTag(String tagId, String tagName) {
		this.keywords = null;
		this.tagId = tagId;
		AnalyticsTracker.trackTagBlogs(tagName);
		
		applyRequestParams();
	}

	@Override
	protected boolean hasCategoryTabs() {
		return false;
	}
	
	@Override
	protected void setupTabs() {
		reload();
	}

	@Override
	protected void applyRequestParams() {
		if (blogRequest != null) {
			blogRequest.resetPaging();
			// A tag wins over keywords; for example, tagId "7" gives blog/tag with id=7. With
			// neither set, only paging is reset and the endpoint stays as it was.
			if (tagId != null) {
				blogRequest.setEndpoint("blog/tag");
				blogRequest.addParam("id", tagId);
			} else if (keywords != null) {
				blogRequest.setEndpoint("blog/search");
				blogRequest.addParam("keywords", keywords);
			}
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
		// Null fields are left out, so restoreState leaves the current value for a missing key.
		if (tagId != null) {
			outState.putString("tagId", tagId);
		}
		if (keywords != null) {
			outState.putString("keywords", keywords);
		}
		super.onSaveInstanceState(outState);
	}
}
