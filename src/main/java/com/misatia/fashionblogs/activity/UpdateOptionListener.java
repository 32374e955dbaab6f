/*
 * Handles the optional-update dialog from LaunchUpdateCallback: one button opens the update url,
 * and the other continues the launch.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.view.DialogActionListener;

class UpdateOptionListener implements DialogActionListener {

    final LaunchUpdateCallback callback;
    final String url;

    UpdateOptionListener(LaunchUpdateCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackNewUpdateDialog("later");

        // "Later" resumes the launch through proceedIfReady, just as when no newer version exists.
        callback.activity.proceedIfReady();
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackNewUpdateDialog("update");

        final Uri parsed = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
        // Choosing "update" opens the url without calling proceedIfReady, so the launch does not
        // continue from this handler.
        callback.activity.startActivity(intent);
    }
}
