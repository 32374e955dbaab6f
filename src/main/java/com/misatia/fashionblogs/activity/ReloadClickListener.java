/*
 * One button serves as both stop and reload for the detail WebView, depending on the activity's
 * loading flag.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final QActivityDetailActivity activity;

    ReloadClickListener(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        if (activity.loading) {
            activity.webView.stopLoading();
            // setLoading(false) is called here because a stopped load may never reach the 100
            // percent progress that would otherwise end the loading state.
            activity.setLoading(false);
        } else {
            activity.webView.reload();
        }
    }
}
