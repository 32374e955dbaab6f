/*
 * OK-button handler for RateDialog. It saves a remind time, then calls the rate listener's onOk,
 * or cancels the dialog when no listener is set.
 */
package com.misatia.fashionblogs.view;

import android.view.View;

import com.misatia.fashionblogs.base.FashionBlogsApp;

import java.util.Date;

/**
 * Handle the OK button of the rate dialog
 */
class RateOkClickListener implements View.OnClickListener {

    final RateDialog dialog;

    RateOkClickListener(final RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The latest time a Date can hold is saved, and this happens before the listener or cancel
        // path runs.
        Date rateTimestamp = new Date(Long.MAX_VALUE);
        FashionBlogsApp.saveRemindRateTime(rateTimestamp);

        if (this.dialog.rateListener != null) {
            this.dialog.rateListener.onOk(this.dialog);
        } else {
            this.dialog.cancel();
        }
    }

}
