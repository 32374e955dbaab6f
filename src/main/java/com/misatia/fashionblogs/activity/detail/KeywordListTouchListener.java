/*
 * Touch listener for the keyword result list that hides the hosting SearchAuthorActivity's
 * keyboard on any touch; the fragment must be hosted there, or the cast fails.
 */
package com.misatia.fashionblogs.activity.detail;

import android.view.MotionEvent;
import android.view.View;

import com.misatia.fashionblogs.activity.SearchAuthorActivity;

class KeywordListTouchListener implements View.OnTouchListener {
    final KeywordAuthorFragment fragment;

    KeywordListTouchListener(final KeywordAuthorFragment keywordFragment) {
        fragment = keywordFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ((SearchAuthorActivity) fragment.getActivity()).hideKeyboard();
        // Returning false leaves the touch to the list, so scrolling still works.
        return false;
    }
}
