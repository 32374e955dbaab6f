/*
 * Shares the gift-event page by sending its current URL as plain text through a share chooser.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.view.View;

/**
 * Share button of the gift-event page; offers the page's URL to a chooser like the article share.
 */
class MoreListener implements View.OnClickListener {

    final QActivityDetailActivity activity;

    MoreListener(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // getUrl returns the page currently loaded, which can differ from the first URL after
        // redirects or link taps.
        intent.putExtra(Intent.EXTRA_TEXT, activity.webView.getUrl());
        activity.startActivity(Intent.createChooser(intent, "分享活動"));
    }
}
