/*
 * Forwards every finished edit of the author search box to SearchAuthorActivity.scheduleSearch.
 * The other two TextWatcher callbacks are required by the interface and left empty.
 */
package com.misatia.fashionblogs.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Schedules a search on each change of the search box; the activity debounces it.
 */
class SearchAuthorTextWatcher implements TextWatcher {

    final SearchAuthorActivity activity;

    SearchAuthorTextWatcher(SearchAuthorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once per change, including deletions that empty the box.
        activity.scheduleSearch();
    }
}
