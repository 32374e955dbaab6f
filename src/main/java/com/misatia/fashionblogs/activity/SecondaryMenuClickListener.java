/*
 * Toggles the sliding menu's secondary menu from the top-right button: it shows the content when
 * that menu is open, otherwise opens it and logs the source "top_right_button".
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.base.AnalyticsTracker;

class SecondaryMenuClickListener implements View.OnClickListener {
    final ContentActivity activity;

    SecondaryMenuClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.slidingMenu.isSecondaryMenuShowing()) {
            this.activity.slidingMenu.showContent();
        } else {
            this.activity.slidingMenu.showSecondaryMenu();
            AnalyticsTracker.trackShowRightTagMenu("top_right_button");
        }

    }
}
