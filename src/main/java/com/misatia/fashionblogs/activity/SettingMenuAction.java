/*
 * Records a settings-view event with AnalyticsTracker and opens UserSettingActivity, leaving
 * ContentActivity's current page and menu layout untouched.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;

/**
 * Menu entry that opens the settings screen; returns false because no page is switched.
 */
class SettingMenuAction implements MenuAction {
    final ContentActivity activity;

    SettingMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(LeftMenuItem current) {
        // Tracking runs before the screen starts, so the event is recorded even if the launch
        // fails.
        AnalyticsTracker.trackUserSettingView();
        // Re-checks the first entry, as the feedback entry does.
        this.activity.leftMenuList.setItemChecked(0, true);
        Intent startSettingActivity = new Intent(this.activity, UserSettingActivity.class);
        this.activity.startActivity(startSettingActivity);
        // False reports that no content page was shown here.
        return false;
    }
}
