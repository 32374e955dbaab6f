/*
 * Empties the search field held by its listener; since it changes a view, it must run on the UI
 * thread.
 */
package com.misatia.fashionblogs.activity;

class ClearSearchTextRunnable implements Runnable {
    final KeywordSearchListener listener;

    ClearSearchTextRunnable(KeywordSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.text.setText("");
    }
}
