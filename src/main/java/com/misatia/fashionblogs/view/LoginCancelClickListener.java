package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Cancel the login dialog
 */
class LoginCancelClickListener implements View.OnClickListener {

    final LoginDialog dialog;

    LoginCancelClickListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() goes through the overridden dismiss(), so the dialog also leaves the EventBus.
        this.dialog.cancel();
    }

}
