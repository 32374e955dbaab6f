/*
 * Click handler for one button that either stops or reloads, chosen by the browser activity's
 * loading flag.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BrowserReloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserReloadClickListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loading) {
            activity.webView.stopLoading();
            // The flag is cleared here directly, so the next click reloads instead of trying to
            // stop again.
            activity.setLoading(false);
        } else {
            activity.webView.reload();
        }
    }
}
