/*
 * Confirm handler for the forced-update dialog: it tracks the update choice and opens the given
 * url with an ACTION_VIEW intent.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.view.DialogListener;

class UpdateConfirmListener implements DialogListener {

    final LaunchUpdateCallback callback;
    final String url;

    UpdateConfirmListener(LaunchUpdateCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackForceUpdateDialog("update");

        final Uri parsed = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
        // Neither proceedIfReady nor finish follows, so the launch stays stopped at this point
        // after the url opens.
        callback.activity.startActivity(intent);
    }
}
