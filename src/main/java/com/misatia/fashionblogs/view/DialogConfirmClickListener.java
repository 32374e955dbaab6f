/*
 * Click handler for a ChoiceDialog's confirm button: it passes the dialog to the action listener's
 * onPositiveClick, or cancels the dialog when no listener is set.
 */
package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Trigger the listener's onPositiveClick, or cancel if listener not defined
 */
class DialogConfirmClickListener implements View.OnClickListener {

    final ChoiceDialog dialog;

    DialogConfirmClickListener(final ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.actionListener != null) {
            this.dialog.actionListener.onPositiveClick(this.dialog);
        } else {
            this.dialog.cancel();
        }
    }

}
