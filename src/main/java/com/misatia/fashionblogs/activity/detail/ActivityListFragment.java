/*
 * Fragment that shows a paged, pull-to-refresh list of events from the "activity/latest" endpoint.
 * reload resets paging and asks loadNextPage for the first page, and each request gets a new
 * ActivityListLoadCallback. That callback fills the adapter, clears loading and switches the
 * footer through showLoading, showNoMore and showEmpty. Scrolling near the end asks for more,
 * pulling from the top reloads, and flinging pauses the image loader. The firstPage and loading
 * flags are shared with the callback, which writes both.
 */
package com.misatia.fashionblogs.activity.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.adapter.ActivityAdapter;
import com.misatia.fashionblogs.adapter.ItemClickListener;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.model.EventItem;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.feed.PagedListRequest;

import de.greenrobot.event.EventBus;

public class ActivityListFragment extends Fragment
        implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener, ItemClickListener {
    protected PullToRefreshListView listView;
    protected ActivityAdapter adapter;
    protected ImageLoader imageLoader;
    /**
     * Holds the paging position between calls; reload returns it to the start through resetPaging.
     */
    protected PagedListRequest listLoader;
    /**
     * Callback of the latest request; a new page is requested only while this is null or reports
     * stopped.
     */
    protected ApiCallback loadTask;
    protected TextView footerText;
    protected TextView backText;
    protected ProgressBar footerLoading;

    /**
     * True until a page arrives; the callback clears the list on the first page and appends on
     * later ones.
     */
    protected boolean firstPage = true;
    /**
     * Set while a request is in flight, so scroll events arriving meanwhile don't start a second
     * one.
     */
    protected boolean loading = false;

    /**
     * Both parts of the guard are reset by the callback on success and on error, which lets the
     * next call through.
     */
    public void loadNextPage() {
        if (!loading && (loadTask == null
                || (loadTask != null && loadTask.getStopped()))) {
            loadTask = new ActivityListLoadCallback(this);
            loading = true;
            listLoader.loadNextPage(loadTask);
        }
    }

    /**
     * Opens the detail screen for the event the adapter holds at the tapped position.
     */
    @Override
    public void onItemClick(int position) {
        if (position <= adapter.getCount()) {
            final EventItem event = (EventItem) adapter.getItem(position);
            Navigator.openActivityDetail(getActivity(), event);
        }
    }

    public void showLoading() {
        footerText.setVisibility(View.GONE);
        footerLoading.setVisibility(View.VISIBLE);
    }

    public void showNoMore() {
        footerText.setText("沒有更多活動了");
        footerLoading.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Pulling is disabled as well, so an empty result can't be pulled again; reload turns pulling
     * back on.
     */
    public void showEmpty() {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        footerText.setText("沒有找到相關活動");
        footerLoading.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Stops an unfinished request, then restores the first-page state: pulling enabled, refresh
     * indicator shown, footer hidden and paging reset.
     */
    protected void reload() {
        if (loadTask != null && !loadTask.getStopped()) {
            loadTask.stop();
        }
        firstPage = true;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();
        footerText.setVisibility(View.GONE);
        footerLoading.setVisibility(View.GONE);
        listLoader.resetPaging();
        // loading may still be set by the request just stopped, and loadNextPage would refuse to
        // start while it is.
        loading = false;
        loadNextPage();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_activity_list, container, false);
        // When the app state is not restored, the bare layout is returned with no loader, adapter
        // or list listeners set up.
        if (!FashionBlogsApp.isRestored()) {
            return view;
        }

        // Track view
        AnalyticsTracker.trackActivityListView();

        // Thumbnails load at 100 dp converted to pixels, and onScrollStateChanged pauses the
        // loader during flings.
        imageLoader = FashionBlogsApp.newImageLoader(getActivity(),
                FashionBlogsApp.dpToPx(100.0F));

        listLoader = new PagedListRequest(getActivity());
        listLoader.setEndpoint("activity/latest");

        backText = (TextView) view.findViewById(R.id.activity_list_listview_back_text);
        adapter = new ActivityAdapter();
        adapter.setImageLoader(imageLoader);
        adapter.setItemClickListener(this);

        // The footer holds the status text and spinner that showLoading, showNoMore and showEmpty
        // switch between, and sits after the last item.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);
        footer.setBackgroundColor(Color.WHITE);
        footerText = (TextView) footer.findViewById(R.id.list_footer_text);
        footerLoading = (ProgressBar) footer.findViewById(R.id.list_footer_loading);

        listView = (PullToRefreshListView) view.findViewById(R.id.activity_list_listview);
        listView.setAdapter(adapter);
        listView.setShowIndicator(false);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().addFooterView(footer);
        // Runs last because reload touches the list view, footer and loader set up above.
        reload();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (firstVisibleItem != 0) {
            // Asks for the next page once the last visible row is within two of the total, e.g.
            // first 10, visible 6, total 18 gives 16 >= 16. Position 0 is skipped, so a list that
            // is never scrolled never asks for more.
            if (firstVisibleItem + visibleItemCount >= (totalItemCount - 2)) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loading pauses only while flinging and resumes on touch scrolling or idle.
        if (scrollState == SCROLL_STATE_FLING) {
            imageLoader.setPaused(true);
        } else {
            imageLoader.setPaused(false);
        }
    }
}
