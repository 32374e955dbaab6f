/*
 * Finishes UserSettingActivity when its view is clicked, closing the settings screen directly.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {

    final UserSettingActivity activity;

    SettingsCloseListener(UserSettingActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
