/*
 * Forwards a click on the attached view to the about screen's onBackPressed, so the view acts like
 * the system back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    BackClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
