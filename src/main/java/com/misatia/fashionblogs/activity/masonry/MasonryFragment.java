/*
 * Drives a pull-to-refresh blog grid whose cells are half the list width, filled page by page from
 * BlogListRequest, with category tabs, a banner ad and follow updates from EventBus. onCreateView
 * wires the views, adapter, listeners and ad, then calls setupTabs. A refresh runs refreshContent,
 * which resets paging through applyRequestParams and fetches the first page through loadMore.
 * loading, firstPage and pendingRequest are shared with BlogListCallback, which clears them as
 * pages arrive, and the four-argument a calls loadMore when the end is reached. Subclasses change
 * the endpoint, tabs, empty state and saved fields through the protected hooks.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.a.a_2;
import com.b.a.a.a.g;
import com.b.a.a.a.m;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.adapter.BlogGridAdapter;
import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.model.Category;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.feed.BlogListRequest;
import com.misatia.fashionblogs.view.MasonryTopBar;
import com.misatia.fashionblogs.view.PullToRefreshPLAListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MasonryFragment extends Fragment implements g, OnRefreshListener {
	protected String adUnitId = "/53692649/FashionBlogsTW-android-index-320x50";
	protected int layoutRes = R.layout.fragement_masonry;
	/**
	 * Computed in onCreateView, and stays 0 when view setup returns early.
	 */
	protected int cellWidth = 0;
	/**
	 * -1 means no tab has been chosen yet, and setupTabs then takes the top bar's default index.
	 */
	protected int selectedIndex = -1;
	/**
	 * A category name to preselect, compared with each category's name in onCreateView.
	 */
	protected String initialCategory = "";

	protected ImageLoader imageLoader;	
	protected ArrayList<Category> categories;
	protected MasonryTopBar topBar;
	protected View topBarShadow;
	protected PullToRefreshPLAListView listView;
	protected BlogGridAdapter adapter;
	protected BlogListRequest blogRequest;
	/**
	 * The callback of the latest page fetch: while it is not stopped, loadMore starts nothing new,
	 * and refreshContent stops it.
	 */
	protected ApiCallback pendingRequest;
	protected TextView emptyText;
	protected ImageButton forceFollowButton;
	protected LinearLayout adContainer;
	
	protected AdView adView;
	/**
	 * firstPage is true from a refresh until its first response; firstLaunch lets the very first
	 * refresh skip clearing the list; loading blocks overlapping loadMore calls.
	 */
	protected boolean firstPage = true, firstLaunch = true, loading = false;
	
	public MasonryFragment() {}
	
	public MasonryFragment(String category) {
		initialCategory = category;
	}

	/**
	 * Walks the view tree depth-first, detaching each background's callback, and empties every
	 * ViewGroup except instances of m, whose children are left in place.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}

			if (!(view instanceof m)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}
	
	/**
	 * Overwrites selectedIndex only when the key is present; subclasses replace this to restore
	 * their own fields.
	 */
	protected void restoreState(Bundle inState) {
		if (inState.containsKey("selected_cat_index")) {
			selectedIndex = inState.getInt("selected_cat_index");			
		}
	}

	/**
	 * Pauses the image loader during touch scrolling and flinging and unpauses it for any other
	 * state, so images load only while the list is at rest.
	 */
	@Override
	public void a(a_2 view, int scrollState) {
		// Pause image loading while the list is being scrolled
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.setPaused(true);
		} else {
			imageLoader.setPaused(false);
		}
	}

	@Override
	public void a(a_2 view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires once the last visible item reaches the end; for example, items 8 to 11 visible out
		// of 12 gives 8 + 4 >= 12. loadMore itself drops the call while a fetch is running.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	/**
	 * Subclasses return false to hide the top bar and skip reading the global category list.
	 */
	protected boolean hasCategoryTabs() {
		return true;
	}
	
	/**
	 * Subclasses may return null, which gives author names no click handler.
	 */
	protected View.OnClickListener createAuthorClickListener() {
		return new AuthorBlogClickListener(this);
	}
	
	/**
	 * Runs at the end of onCreateView, after the tabs are added; unlike the subclass versions, it
	 * does not call reload itself.
	 */
	protected void setupTabs() {
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing()) {
        	((ContentActivity) getActivity()).addSlidingMenuIgnoredView(topBar);
        }
		
		if (selectedIndex == -1) {
			selectedIndex = topBar.getDefaultSelectedIndex();
			topBar.selectDefaultTab();
		} else {
			topBar.setSelectedTab(selectedIndex);
		}
		forceFollowButton.setOnClickListener(new ForceFollowClickListener(this));		
	}
	
	/**
	 * Resets paging, then points the request at the selected category's endpoint and adds each of
	 * its query entries. It needs a valid selectedIndex into categories.
	 */
	protected void applyRequestParams() {
		// Created on demand, since onDestroy can leave the request null.
		if (blogRequest == null) {
			blogRequest = new BlogListRequest(getActivity());
		}

		blogRequest.resetPaging();
		Category category = categories.get(selectedIndex);
		blogRequest.setEndpoint(category.getBlogApiUrl());
		
		HashMap<String, String> query = categories.get(selectedIndex).getQuery();
		
		for (String key : query.keySet()) {
			blogRequest.addParam(key, query.get(key));
		}
		
		AnalyticsTracker.trackCategoryBlogs(category.getName());						
	}

	protected void unregisterSlidingMenuView() {
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing()) {
        	((ContentActivity) getActivity()).removeSlidingMenuIgnoredView(topBar);
        }		
	}
	
	/**
	 * Turns off pull and load-more: a logged-in user on tab 0 sees the follow button, and anyone
	 * else sees the empty text.
	 */
	public void showEmpty() {
		listView.setMode(Mode.DISABLED);
		if (FashionBlogsApp.isLoggedIn() && topBar.getSelectedIndex() == 0) {
			forceFollowButton.setVisibility(View.VISIBLE);				
		} else {
			emptyText.setText("沒有相關文章");
			emptyText.setVisibility(View.VISIBLE);
		}
		listView.disableLoadMore();
	}
	
	public void loadMore() {
		// Skips the call while a page is loading or the previous callback has not stopped; each
		// accepted call makes a fresh BlogListCallback that becomes pendingRequest.
		if (loading || (pendingRequest != null && !pendingRequest.getStopped())) {
			return;
		}
		
		pendingRequest = new BlogListCallback(this);
		loading = true;
		blogRequest.loadMore(pendingRequest);
	}
	
	protected void refreshContent() {
		if (pendingRequest != null && !pendingRequest.getStopped()) {
			pendingRequest.stop();
		}
		firstPage = true;
		listView.setMode(Mode.PULL_FROM_START);
		listView.hideFooter();
		// The first refresh keeps the newly built, still empty list as it is; later ones clear the
		// items, the empty text and the button, and put the list into its refreshing state.
		if (!firstLaunch) {
			emptyText.setVisibility(View.GONE);
			forceFollowButton.setVisibility(View.GONE);
			adapter.clear();
			adapter.notifyDataSetInvalidated();
			listView.setRefreshing();
		} else {
			firstLaunch = false;
		}
		applyRequestParams();
		// Reset just before loadMore so that a flag left by a stopped fetch cannot block the new
		// first page.
		loading = false;
		loadMore();
	}
	
	public void reload() {
		refreshContent();
	}
	
	public void showFooterLoading() {
		emptyText.setVisibility(View.GONE);
		listView.showLoading();
	}
	
	public void showFooterEnd() {
		emptyText.setVisibility(View.GONE);
		listView.showNoMore();
	}
	
	/**
	 * Builds and loads the banner at most once per fragment, and MasonryAdListener puts it into
	 * adContainer when it loads.
	 */
	public void initBannerAd() {
		if (adView == null) {
			adView = new AdView(getActivity());		
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(adUnitId);
			adView.setAdListener(new MasonryAdListener(this));
			AdRequest adRequest = new AdRequest.Builder()
			    .build();
			adView.loadAd(adRequest);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(layoutRes, container, false);
		
		// With no saved state and no restored app, the bare view is returned and every field set
		// below stays null.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else if (!FashionBlogsApp.isRestored()) {
			return view;
		}
		
		// Unregistered in onDestroy, so a view built again finds it registered. onEvent receives
		// FollowEvent.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		topBar = (MasonryTopBar) view.findViewById(R.id.masonry_top_bar);
		topBarShadow = view.findViewById(R.id.masonry_top_bar_shadow);		
		emptyText = (TextView) view.findViewById(R.id.masonry_back_text);
		forceFollowButton = (ImageButton) view.findViewById(R.id.masonry_force_follow_btn);
		listView = (PullToRefreshPLAListView) view.findViewById(R.id.masonry_container);
		adContainer = (LinearLayout) view.findViewById(R.id.masonry_ad_view);

		// Calculate cell size
		cellWidth = (FashionBlogsApp.screenSize[0] - listView.getPaddingLeft() - listView.getPaddingRight()) / 2
				- (int) (getResources().getDimension(R.dimen.masonry_box_padding) * 2);

		// The cellWidth above is half the list's inner width minus box padding on both sides; for
		// example, a 1080 px screen, 20 px list padding per side and 8 px box padding give (1080 -
		// 40) / 2 - 16 = 504. The loader then gets 1.8 times that, which is 907 after truncation.
		imageLoader = FashionBlogsApp.newImageLoader(getActivity(), (int)(cellWidth * 1.8));

		if (hasCategoryTabs()) {
			topBar.setTabOnClickListener(new CategoryTabClickListener(this));
			// Tab tags are the indexes as strings, parsed back by CategoryTabClickListener. The
			// last category marked selected sets the default tab, and a name equal to
			// initialCategory sets selectedIndex.
			categories = (ArrayList<Category>) FashionBlogsApp.getObject("category");
			
			for (int i = 0; i < categories.size(); i++) {
				Category category = categories.get(i);
				topBar.addTab(category.getName(), "" + i);
				if (category.isSelected()) {
					topBar.setDefaultSelectedIndex(i);
				}
				if (initialCategory.equals(category.getName())) {
					selectedIndex = i;
				}
			}
			
			// A restored index past the end of the current list falls back to -1, so setupTabs
			// picks the default tab.
			if (selectedIndex >= categories.size()) {
				selectedIndex = -1;
			}
		} else {
			topBar.setVisibility(View.GONE);
			topBarShadow.setVisibility(View.GONE);			
		}
		
		blogRequest = new BlogListRequest(getActivity());
		adapter = new BlogGridAdapter(getActivity(), cellWidth);
		adapter.setAuthorClickListener(createAuthorClickListener());
		listView.setOnItemClickListener(new BlogItemClickListener(this));
		adapter.setImageLoader(imageLoader);
		listView.setAdapter(adapter);
		listView.setShowIndicator(false);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);

		// Ad and tabs come last because setupTabs may start a fetch that needs the adapter, list
		// and request built above.
		initBannerAd();
		setupTabs();
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Releases the ad, the event subscription, the sliding-menu registration, the loader
		// listener, the list contents and any running fetch.
		if (adView != null) {
			adView.destroy();
		}
		
		EventBus.getDefault().unregister(this);
		unregisterSlidingMenuView();

		if (imageLoader != null) {
			imageLoader.setLoadListener(null);
		}
		
		// The views and adapter stay null when view setup returned early.
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetInvalidated();
			releaseViews(listView);
			topBar.removeAllViews();
		}
		// Any callback is stopped and both references are dropped; blogRequest stays set when no
		// fetch was ever started.
		if (pendingRequest != null) {
			pendingRequest.stop();
			pendingRequest = null;
			blogRequest = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Maps FollowEvent types 1 to 4 to the adapter's pending, refresh, followed and unfollowed
	 * updates for that author; other types are ignored.
	 */
	public void onEvent(FollowEvent event) {
		switch (event.getType()) {
		case 1:
			adapter.markPendingById(event.getAuthorId());
			break;
		case 2:
			adapter.refreshById(event.getAuthorId());
			break;
		case 3:
			adapter.markFollowedById(event.getAuthorId());
			break;
		case 4:
			adapter.markUnfollowedById(event.getAuthorId());
			break;
		}
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		if (imageLoader != null) {
			// Unpauses the loader so that a pause set by scrolling is not left in place.
			imageLoader.setPaused(false);
		}
		super.onPause();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// firstPage stays true from refreshContent until the first response, so a pull during that
		// time starts nothing.
		if (firstPage) {
			// It's fetching, do nothing
		} else {
			refreshContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Subclasses that save their own fields put them in before calling this.
		outState.putInt("selected_cat_index", selectedIndex);
		super.onSaveInstanceState(outState);
	}
}
