/*
 * Never-button handler: it passes the dialog to the rate listener's onNever, or cancels the dialog
 * when no listener is set.
 */
package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Handle the never button of the rate dialog
 */
class RateNeverClickListener implements View.OnClickListener {

    final RateDialog dialog;

    RateNeverClickListener(final RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.rateListener != null) {
            this.dialog.rateListener.onNever(this.dialog);
        } else {
            this.dialog.cancel();
        }
    }

}
