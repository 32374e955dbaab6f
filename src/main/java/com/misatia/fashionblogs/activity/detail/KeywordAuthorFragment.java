package com.misatia.fashionblogs.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.fashionblogs.base.FashionBlogsApp;

public class KeywordAuthorFragment extends AuthorSearchFragment {

    /**
     * Set in the constructor, before onCreateView, so the tabs never show totals for keyword
     * results.
     */
    public KeywordAuthorFragment() {
        this.showCounts = false;
    }

    /**
     * The new keywords take effect on the next reloadList.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Covers the parent's early return, which leaves tabBar and listView unset. Unlike the
        // parent, it also returns early when saved state exists but the app is not restored.
        if (!FashionBlogsApp.isRestored()) {
            return view;
        }

        // Turn off search button
        tabBar.setShowSearchBtn(false);
        // Hide keyboard when the list is touched
        listView.getRefreshableView().setOnTouchListener(new KeywordListTouchListener(this));

        return view;
    }
}
