/*
 * Starts a blog search from the search box's keyboard action, using resultsFragment and searchBox
 * that are held by SearchBlogActivity.
 */
package com.misatia.fashionblogs.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.misatia.fashionblogs.base.FashionBlogsApp;

class BlogSearchEditorListener implements TextView.OnEditorActionListener {

    final SearchBlogActivity activity;

    BlogSearchEditorListener(SearchBlogActivity parent) {
        this.activity = parent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the IME search action or an Enter key event. event is null when the
        // action does not come from a key, so it is checked before getKeyCode.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keywords = v.getText().toString();
            // An empty box shows a toast and returns false, which leaves the action unconsumed and
            // keeps the previous results on screen.
            if (keywords.equals("")) {
                FashionBlogsApp.showToast("請輸入關鍵字");
                return false;
            } else {
                // Keywords are set before reload() so the new text is used; the keyboard is hidden
                // in between.
                activity.resultsFragment.searchKeyword(keywords);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
                activity.resultsFragment.reload();
                return true;
            }
        }
        // Any other editor action is left to default handling.
        return false;
    }
}
