/*
 * Toggles the sliding left menu from the top-left button: it closes the menu if it is showing,
 * otherwise opens it and logs the opening with the source "top_left_button".
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.base.AnalyticsTracker;

class MenuToggleListener implements View.OnClickListener {
    final ContentActivity activity;

    MenuToggleListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.slidingMenu.isMenuShowing()) {
            this.activity.slidingMenu.showContent();
        } else {
            this.activity.slidingMenu.showMenu();
            AnalyticsTracker.trackShowLeftMenu("top_left_button");
        }

    }
}
