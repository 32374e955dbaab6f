/*
 * Request callback for ActivityListFragment that writes the fragment's shared state when a page
 * request ends. On both paths it marks itself stopped and clears loading, so loadNextPage can run
 * again, then updates the list and footer.
 */
package com.misatia.fashionblogs.activity.detail;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

class ActivityListLoadCallback extends ApiCallback {
    final ActivityListFragment fragment;

    ActivityListLoadCallback(final ActivityListFragment listFragment) {
        fragment = listFragment;
    }

    @Override
    public void onError(int code, String message) {
        setStopped(true);
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        fragment.backText.setVisibility(View.GONE);

        // Code 100 empties the list on the first page and otherwise shows the no-more footer; 998
        // acts only on the first page; 9999 and any other code toast the message.
        switch (code) {
            case 100:
                if (fragment.firstPage) {
                    fragment.adapter.clear();
                    fragment.adapter.notifyDataSetInvalidated();
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    fragment.showEmpty();
                } else {
                    fragment.showNoMore();
                }
                break;
            case 998:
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
        // Clearing only on the first page makes a reload replace the list while later pages append
        // to it.
        if (fragment.firstPage) {
            fragment.adapter.clear();
            fragment.adapter.notifyDataSetInvalidated();
        }
        HashMap map = (HashMap) data;
        ArrayList events = (ArrayList) map.get("activity_list");
        fragment.adapter.addItems(events);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        fragment.backText.setVisibility(View.GONE);

        // The footer shows the spinner while the loader reports more pages, and the end text
        // otherwise.
        if (!fragment.listLoader.hasMorePages()) {
            fragment.showNoMore();
        } else {
            fragment.showLoading();
        }
        // Set last, after the first-page check above has used it.
        fragment.firstPage = false;
    }
}
