/*
 * Cancels the dialog and then finishes the LaunchActivity held by the owning LaunchUpdateCallback,
 * which ends the launch without a retry.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;

import com.misatia.fashionblogs.view.DialogListener;

class FinishDialogListener implements DialogListener {

    final LaunchUpdateCallback callback;

    FinishDialogListener(LaunchUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.cancel();

        // finish the activity
        callback.activity.finish();
    }
}
