/*
 * Handles the two buttons of the dialog that LaunchUpdateCallback shows for error code 9998, and
 * reaches the launch activity through the callback's activity field.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;

import com.misatia.fashionblogs.view.DialogActionListener;

/**
 * onNegativeClick finishes the launch activity; onPositiveClick reruns its initialization through
 * registerInitTask.
 */
class RetryDialogListener implements DialogActionListener {

    final LaunchUpdateCallback callback;

    RetryDialogListener(LaunchUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.cancel();

        // The dialog is cancelled before either action, so it does not stay on screen over a
        // finishing or restarting launch.
        callback.activity.finish();
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.cancel();

        // retry
        callback.activity.registerInitTask();
    }
}
