/*
 * Ignores both outcomes of the settings request: neither onSuccess nor onError touches the
 * activity or the result.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.net.ApiCallback;

class SettingsCallback extends ApiCallback {

    final UserSettingActivity activity;

    SettingsCallback(UserSettingActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
