/*
 * On the dialog's positive button, cancels the dialog and finishes the login activity.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;

import com.misatia.fashionblogs.view.DialogListener;

class LoginDialogDismissListener implements DialogListener {
    final FacebookLoginActivity activity;

    LoginDialogDismissListener(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(final Dialog dialog) {
        dialog.cancel();
        this.activity.finish();
    }
}
