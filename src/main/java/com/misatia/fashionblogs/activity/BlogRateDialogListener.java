/*
 * Handles the three buttons of the rate-app dialog shown over BlogWebViewActivity. Every choice
 * cancels the dialog, tracks the choice by name, stores a reminder state and then finishes the
 * activity.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.view.RateDialogListener;

import java.util.Date;

class BlogRateDialogListener implements RateDialogListener {

    final BlogWebViewActivity activity;

    BlogRateDialogListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackRateAppDialog("rate", activity);

        // Rating and "never" both save new Date(Long.MAX_VALUE), the largest Date value, as the
        // next remind time.
        FashionBlogsApp.saveRemindRateTime(new Date(Long.MAX_VALUE));

        Uri uri = Uri.parse("market://details?id=com.misatia.fashionblogs");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no app store to open the link: the article just closes
        }
        // finish runs whether or not the store intent could be started.
        activity.finish();
    }

    @Override
    public void onNever(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackRateAppDialog("never", activity);

        FashionBlogsApp.saveRemindRateTime(new Date(Long.MAX_VALUE));
        activity.finish();
    }

    @Override
    public void onLater(Dialog dialog) {
        dialog.cancel();

        AnalyticsTracker.trackRateAppDialog("later", activity);

        // "Later" records only that the prompt was shown, instead of pushing the remind time to
        // the maximum.
        FashionBlogsApp.saveRemindRateShown();
        activity.finish();
    }
}
