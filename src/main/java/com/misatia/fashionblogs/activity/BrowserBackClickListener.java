/*
 * Click handler that forwards a view click to the browser activity's onBackPressed, so the button
 * acts like the system back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserBackClickListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
