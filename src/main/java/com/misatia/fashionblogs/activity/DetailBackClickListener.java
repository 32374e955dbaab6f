/*
 * Routes the detail screen's toolbar back button to QActivityDetailActivity.onBackPressed, so both
 * paths share that activity's back handling.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

/**
 * Toolbar back button; behaves like the system back key.
 */
class DetailBackClickListener implements View.OnClickListener {

    final QActivityDetailActivity activity;

    DetailBackClickListener(QActivityDetailActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
