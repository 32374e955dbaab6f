/*
 * Click handler that hands the page the browser activity currently shows to another app through an
 * ACTION_VIEW intent.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenInBrowserClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    OpenInBrowserClickListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        // currentUrl is kept current by PageWebViewClient, which sets it on each page start and on
        // each followed link.
        Uri uri = Uri.parse(activity.currentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
