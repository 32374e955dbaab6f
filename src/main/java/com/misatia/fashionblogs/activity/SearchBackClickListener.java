/*
 * Sends a click on its view to SearchAuthorActivity's onBackPressed, matching the back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

    final SearchAuthorActivity activity;

    SearchBackClickListener(SearchAuthorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
