/*
 * Request callback for AuthorSearchFragment. On either outcome it marks itself stopped and clears
 * loading so loadNextPage may run again, then fills the author list and footer, and on an
 * unfiltered first page also the tab counts.
 */
package com.misatia.fashionblogs.activity.detail;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

class AuthorListLoadCallback extends ApiCallback {
    final AuthorSearchFragment fragment;

    AuthorListLoadCallback(AuthorSearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onError(int code, String message) {
        setStopped(true);
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        fragment.backText.setVisibility(View.GONE);

        // Code 100 empties the list only on the first page and does nothing further on later
        // pages; 9999 and any other code toast the message.
        switch (code) {
            case 100:
                if (fragment.firstPage) {
                    fragment.adapter.clear();
                    fragment.adapter.notifyDataSetInvalidated();
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    fragment.showEmpty();
                }
                break;
            case 9999:
                FashionBlogsApp.showToast(message);
                break;
            default:
                FashionBlogsApp.showToast(message);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        setStopped(true);
        fragment.loading = false;
        if (fragment.firstPage) {
            fragment.adapter.clear();
            fragment.adapter.notifyDataSetInvalidated();
            // Counts are refreshed only when showCounts is set and the filter is -1, so the
            // following tabs keep the totals from the last all-authors load.
            if (fragment.showCounts && fragment.followFilter == -1) {
                fragment.totalCount = fragment.dataLoader.getTotalItems();
                fragment.followingCount = fragment.dataLoader.getTotalFollowing();
                fragment.updateTabCounts();
            }
        }
        HashMap map = (HashMap) data;
        ArrayList authors = (ArrayList) map.get("author_list");
        fragment.adapter.addAuthors(authors);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        fragment.backText.setVisibility(View.GONE);

        if (!fragment.dataLoader.hasMorePages()) {
            fragment.showNoMore();
        } else {
            fragment.showLoading();
        }
        // From here until the next reload, pages append instead of replacing.
        fragment.firstPage = false;
    }
}
