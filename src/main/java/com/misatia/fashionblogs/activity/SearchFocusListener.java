/*
 * Hides SearchAuthorActivity's keyboard when the watched view loses focus; gaining focus does
 * nothing.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchAuthorActivity activity;

    SearchFocusListener(SearchAuthorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) activity.hideKeyboard();
    }
}
