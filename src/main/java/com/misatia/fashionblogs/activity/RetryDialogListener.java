package com.misatia.fashionblogs.activity;

import android.app.Dialog;

import com.misatia.fashionblogs.view.DialogActionListener;

/**
 * onFirstAction finishes the launch activity; onSecondAction reruns its initialization through
 * registerInitTask.
 */
class RetryDialogListener implements DialogActionListener {

    final LaunchUpdateCallback parent;

    RetryDialogListener(LaunchUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFirstAction(Dialog dialog) {
        dialog.cancel();

        parent.activity.finish();
    }

    @Override
    public void onSecondAction(Dialog dialog) {
        dialog.cancel();

        // retry
        parent.activity.registerInitTask();
    }
}
