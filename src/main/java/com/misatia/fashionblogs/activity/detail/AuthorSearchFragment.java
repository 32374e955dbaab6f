/*
 * Fragment that lists authors from the "author" endpoint in a paged pull-to-refresh list under a
 * tab bar for all, following and not-following authors, plus a banner ad. A tab click sets
 * followFilter and calls reloadList, which resets paging, adds keyword and follow parameters and
 * requests the first page through loadNextPage. AuthorListLoadCallback then fills the adapter,
 * footer and tab counts. FollowEvent posts arriving through EventBus update single rows and the
 * following count. Filter, keywords and counts survive recreation through the saved-state bundle.
 */
package com.misatia.fashionblogs.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.activity.SearchAuthorActivity;
import com.misatia.fashionblogs.adapter.AuthorAdapter;
import com.misatia.fashionblogs.adapter.AuthorClickListener;
import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.feed.AuthorListRequest;
import com.misatia.fashionblogs.view.AuthorListTabBar;
import com.misatia.fashionblogs.view.AuthorListTabListener;

import de.greenrobot.event.EventBus;

public class AuthorSearchFragment extends Fragment
        implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener, AuthorClickListener,
        AuthorListTabListener {
    protected AuthorListTabBar tabBar;
    protected PullToRefreshListView listView;
    protected AuthorAdapter adapter;
    protected ImageLoader imageLoader;
    protected AuthorListRequest dataLoader;
    protected ApiCallback loadTask;
    protected TextView footerText;
    protected TextView backText;
    protected ProgressBar footerLoading;
    /**
     * Tab totals: taken from the loader on an unfiltered first page, changed by follow events and
     * saved across recreation.
     */
    protected int totalCount;
    protected int followingCount;
    /**
     * -1 lists all authors, 1 only followed ones, 2 only not-followed ones; reloadList maps these
     * to the request parameter.
     */
    protected int followFilter;
    /**
     * Search text sent as the keywords parameter, where empty means no keyword filter; it must be
     * non-null before reloadList, which calls equals on it.
     */
    protected String keywords;
    /**
     * Container that AuthorAdListener adds the ad view to once the first ad loads.
     */
    LinearLayout adContainer;
    AdView adView;

    protected boolean firstPage = true;
    protected boolean loading = false;
    /**
     * When false, as KeywordAuthorFragment sets it, tab counts are neither taken from the loader
     * nor shown.
     */
    protected boolean showCounts = true;

    /**
     * Same guard as the event list: one request at a time, a fresh AuthorListLoadCallback for
     * each, and the callback resets the guard when it ends.
     */
    public void loadNextPage() {
        if (!loading && (loadTask == null
                || (loadTask != null && loadTask.getStopped()))) {
            loadTask = new AuthorListLoadCallback(this);
            loading = true;
            dataLoader.loadMore(loadTask);
        }
    }

    /**
     * Opens the blog of the author the adapter holds at the tapped position.
     */
    @Override
    public void onAuthorClick(int position) {
        if (position <= adapter.getCount()) {
            final Author author = (Author) adapter.getItem(position);
            Navigator.openAuthorBlog(getActivity(), author);
        }
    }

    /**
     * Missing keys default to filter -1 and counts 0. Keywords are left unchanged when absent; null
     * ones (saved by a fragment whose view setup returned early) read as empty.
     */
    protected void restoreState(Bundle savedInstanceState) {
        followFilter = savedInstanceState.getInt("search_is_following", -1);
        totalCount = savedInstanceState.getInt("author_total_item", 0);
        followingCount = savedInstanceState.getInt("author_total_following", 0);
        if (savedInstanceState.containsKey("search_keywords")) {
            keywords = savedInstanceState.getString("search_keywords", "");
        }
    }

    public void showLoading() {
        footerText.setVisibility(View.GONE);
        footerLoading.setVisibility(View.VISIBLE);
    }

    public void showNoMore() {
        footerText.setText("沒有更多了");
        footerLoading.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Pulling is disabled so an empty search can't be pulled again; the next reloadList turns it
     * back on.
     */
    public void showEmpty() {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        footerText.setText("找不到部落格");
        footerLoading.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates only, so outside callers get the same reset as tab clicks and pulls.
     */
    public void reload() {
        reloadList();
    }

    /**
     * Parameters are added after resetPaging on every reload, so each request reflects the current
     * keywords and tab.
     */
    protected void reloadList() {
        if (loadTask != null && !loadTask.getStopped()) {
            loadTask.stop();
        }
        firstPage = true;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();
        footerText.setVisibility(View.GONE);
        footerLoading.setVisibility(View.GONE);
        dataLoader.resetPaging();
        if (!keywords.equals("")) {
            dataLoader.addParam("keywords", keywords);
        }
        if (followFilter != -1) {
            // Only -1 sends no parameter; 1 sends "1", and any other value, such as 2 from the
            // not-following tab, sends "0".
            dataLoader.addParam("is_following", followFilter == 1 ? "1" : "0");
        }
        // Tracker
        AnalyticsTracker.trackAuthorList("" + followFilter, keywords);

        // loading may still be set by the request just stopped, and loadNextPage would refuse to
        // start while it is.
        loading = false;
        loadNextPage();
    }

    /**
     * The all tab always shows totalCount; the follow tabs are filled only when logged in, and the
     * not-following count is derived, e.g. 30 total and 12 following give 18.
     */
    public void updateTabCounts() {
        if (showCounts) {
            tabBar.setAllBtnText(totalCount);
            if (FashionBlogsApp.isLoggedIn()) {
                tabBar.setFollowingBtnText(followingCount);
                tabBar.setNotFollowingBtnText(totalCount - followingCount);
            }
        }
    }

    /**
     * Each tab stores its filter value and reloads, so switching tabs always restarts from the
     * first page.
     */
    @Override
    public void onAllTabClick() {
        followFilter = -1;
        reloadList();
    }

    @Override
    public void onFollowingTabClick() {
        followFilter = 1;
        reloadList();
    }

    @Override
    public void onNotFollowingTabClick() {
        followFilter = 2;
        reloadList();
    }

    /**
     * The search tab opens SearchAuthorActivity instead of filtering this list.
     */
    @Override
    public void onSearchTabClick() {
        startActivity(new Intent(getActivity(), SearchAuthorActivity.class));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_search_author, container, false);
        // Saved state takes priority. On a fresh start the list is set up only when the app state
        // is restored; otherwise the bare layout returns with no loader, adapter or ad, and
        // keywords stay null.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            if (FashionBlogsApp.isRestored()) {
                followFilter = -1;
                keywords = "";
            } else {
                return view;
            }
        }
        // listen to FollowEvent; a view built again finds it registered until onDestroy
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Avatars load at 1.8 times 100 dp in pixels, with no_user_pic as the default image.
        imageLoader = FashionBlogsApp.newImageLoader(getActivity(),
                (int) (FashionBlogsApp.dpToPx(100.0F) * 1.8));
        imageLoader.setDefaultImage(R.drawable.no_user_pic);
        dataLoader = new AuthorListRequest(getActivity());
        dataLoader.setEndpoint("author");

        backText = (TextView) view.findViewById(R.id.search_author_author_list_back_text);
        adapter = new AuthorAdapter();
        adapter.setImageLoader(imageLoader);
        adapter.setAuthorClickListener(this);

        // tab bar
        tabBar = (AuthorListTabBar) view.findViewById(R.id.search_author_author_tab_bar);
        // Tab clicks come back to this fragment's tab handlers.
        tabBar.setOnTabBtnListener(this);

        // Footer
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);
        // The footer holds the spinner and status text that showLoading, showNoMore and showEmpty
        // toggle.
        footer.setBackgroundColor(Color.WHITE);
        footerText = (TextView) footer.findViewById(R.id.list_footer_text);
        footerLoading = (ProgressBar) footer.findViewById(R.id.list_footer_loading);

        listView = (PullToRefreshListView) view.findViewById(R.id.search_author_author_list);
        listView.setAdapter(adapter);
        listView.setShowIndicator(false);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().addFooterView(footer);

        // Advertising
        // Create an ad.
        adContainer = (LinearLayout) view.findViewById(R.id.search_author_ad_view);
        // The view is built here, but only added to adContainer once an ad has loaded.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("/00000000/AD_UNIT_ID_PLACEHOLDER");
        adView.setAdListener(new AuthorAdListener(this));
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // init state
        if (savedInstanceState != null) {
            // Restored counts go onto the tabs at once, before any request brings new ones.
            updateTabCounts();
        }
        // Select the tab matching the current filter
        switch (followFilter) {
            case 2: {
                tabBar.getNotFollowingBtn().performClick();
                break;
            }
            default: {
                tabBar.getAllBtn().performClick();
                break;
            }
            case 1: {
                tabBar.getFollowingBtn().performClick();
                break;
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // adView is null when view setup returned early.
        if (adView != null) {
            adView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for each posted FollowEvent while the fragment is registered. Types 1
     * and 2 only update that author's row; 3 and 4 also move followingCount up or down by one and
     * redraw the tab counts.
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
                followingCount++;
                updateTabCounts();
                break;
            case 4:
                adapter.markUnfollowedById(event.getAuthorId());
                followingCount--;
                updateTabCounts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The ad is paused and resumed together with the fragment.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        reloadList();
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
        // Keys match those read in restoreState.
        outState.putInt("search_is_following", followFilter);
        outState.putString("search_keywords", keywords);
        outState.putInt("author_total_item", totalCount);
        outState.putInt("author_total_following", followingCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Same near-end rule as the event list: first 4, visible 7 and total 13 give 11 >= 11 and
        // ask for the next page, while position 0 never triggers.
        if (firstVisibleItem != 0) {
            if (firstVisibleItem + visibleItemCount >= (totalItemCount - 2)) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Images pause only during a fling.
        if (scrollState == SCROLL_STATE_FLING) {
            imageLoader.setPaused(true);
        } else {
            imageLoader.setPaused(false);
        }
    }
}
