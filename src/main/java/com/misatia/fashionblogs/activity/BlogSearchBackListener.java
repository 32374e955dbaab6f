/*
 * Passes a click on its view to SearchBlogActivity's onBackPressed, so the button works like the
 * back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BlogSearchBackListener implements View.OnClickListener {

    final SearchBlogActivity activity;

    BlogSearchBackListener(SearchBlogActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
