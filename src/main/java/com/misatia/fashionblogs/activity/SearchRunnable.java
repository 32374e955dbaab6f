/*
 * Reads the search box text when it runs rather than when it is built, so a delayed run searches
 * the latest text.
 */
package com.misatia.fashionblogs.activity;

class SearchRunnable implements Runnable {

    final SearchAuthorActivity activity;

    SearchRunnable(SearchAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultsFragment.setKeywords(activity.searchBox.getText().toString());
        activity.resultsFragment.reload();
    }
}
