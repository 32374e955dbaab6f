/*
 * Later-button handler: it passes the dialog to the rate listener's onLater, or cancels the dialog
 * when no listener is set.
 */
package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Handle the later button of the rate dialog
 */
class RateLaterClickListener implements View.OnClickListener {

    final RateDialog dialog;

    RateLaterClickListener(final RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.rateListener != null) {
            this.dialog.rateListener.onLater(this.dialog);
        } else {
            this.dialog.cancel();
        }
    }

}
