/*
 * Runs an author search when the keyboard's search action or an Enter key fires, and hides the
 * keyboard afterwards.
 */
package com.misatia.fashionblogs.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchAuthorActivity activity;

    SearchEditorActionListener(SearchAuthorActivity parent) {
        this.activity = parent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.scheduleSearch();
            activity.hideKeyboard();
            // Returning true consumes the action; any other action returns false and gets default
            // handling.
            return true;
        }
        return false;
    }
}
