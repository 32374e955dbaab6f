package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.view.ChoiceDialog;
import com.misatia.fashionblogs.view.MessageDialog;

import java.util.HashMap;

/**
 * Handles the launch-time version check; shows an update dialog or lets launch continue.
 */
class LaunchUpdateCallback extends ApiCallback {

    final LaunchActivity activity;

    LaunchUpdateCallback(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Compares dotted versions part by part as numbers, so "2.10" is newer than "2.2"; a missing
     * part counts as 0.
     */
    static int compareVersions(String first, String second) {
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < a.length || i < b.length; i++) {
            int diff = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    @Override
    public void onSuccess(Object result) {
        // The response can arrive after the activity started finishing; a dialog on it then would
        // fail, so nothing runs.
        if (activity == null || activity.isFinishing()) return;

        this.setStopped(true);

        HashMap properties = (HashMap) result;
        HashMap versionInfo = (HashMap) properties.get("version");

        final String remoteVersionStr = (String) versionInfo.get("app_version");
        // installed app version
        final String currentVersionStr = "2.2";
        final String primaryText = (String) versionInfo.get("button_primary");
        final String secondaryText = (String) versionInfo.get("button_secondary");

        // check if a new version is available; a missing or non-numeric app_version throws here
        if (compareVersions(remoteVersionStr, currentVersionStr) > 0) {
            final String url = (String) versionInfo.get("url");
            final boolean isForce = (boolean) versionInfo.get("is_need_update");

            // A forced update offers only the update button and cannot be dismissed, so launch
            // never proceeds from this branch.
            if (isForce) {
                MessageDialog dialog = MessageDialog.create(activity);
                dialog.setTitle((String) versionInfo.get("title"));
                dialog.setContent((String) versionInfo.get("content"));
                dialog.setButton(primaryText);
                dialog.setCancelable(false);
                dialog.setListener(new UpdateConfirmListener(this, url));
                dialog.show();

                AnalyticsTracker.trackForceUpdateDialog("show");
            } else {
                // Optional update: the first (confirm) button opens the url, the second continues launch.
                ChoiceDialog dialog = ChoiceDialog.create(activity);
                dialog.setTitle((String) versionInfo.get("title"));
                dialog.setContent((String) versionInfo.get("content"));
                dialog.setFirstButton(primaryText);
                dialog.setSecondButton(secondaryText);
                dialog.setCancelable(false);
                dialog.setListener(new UpdateOptionListener(this, url));
                dialog.show();

                AnalyticsTracker.trackNewUpdateDialog("show");
            }
        } else {
            // no new version
            activity.proceedIfReady();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (activity == null || activity.isFinishing()) return;

        this.setStopped(true);
        // The task is dropped from initTasks before any dialog, so proceedIfReady no longer
        // waits on it.
        activity.onStartupComplete();

        // remove this task from list
        activity.initTasks.remove(this);

        // 9999 finishes the activity on confirm; 9998 offers a rerun of registerInitTask.
        if (code == 9999) {
            MessageDialog dialog = MessageDialog.create(activity, message);
            dialog.setListener(new FinishDialogListener(this));
            dialog.setCancelable(false);
            dialog.show();
        } else if (code == 9998) {
            // prompt retry
            ChoiceDialog dialog = ChoiceDialog.create(activity);
            dialog.setTitle("注意");
            dialog.setContent(message);
            dialog.setFirstButton("再 試 一 次");
            dialog.setCancelable(false);
            dialog.setListener(new RetryDialogListener(this));
            dialog.show();
        } else {
            // Any other code shows a toast; launch goes on when an earlier start left its data
            // restored, else it is neither retried nor finished here.
            FashionBlogsApp.showToast(message);
            if (FashionBlogsApp.isRestored()) {
                activity.proceedIfReady();
            }
        }
    }
}
