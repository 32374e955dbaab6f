package com.misatia.fashionblogs.activity;

import android.app.Dialog;

import com.misatia.fashionblogs.view.DialogActionListener;

/**
 * onFirstAction finishes the launch activity; onSecondAction reruns its initialization through
 * registerInitTask.
 */
class RetryDialogListener implements DialogActionListener {

    final LaunchUpdateCallback callback;

    RetryDialogListener(LaunchUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFirstAction(Dialog dialog) {
        dialog.cancel();

        callback.activity.finish();
    }

    @Override
    public void onSecondAction(Dialog dialog) {
        dialog.cancel();

        // retry
        callback.activity.registerInitTask();
    }
}
