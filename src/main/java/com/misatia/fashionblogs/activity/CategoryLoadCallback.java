/*
 * Handles the category load response. On success it stores the category, tag and view_optimize
 * entries in the app-wide object store and reselects the current menu item, or flags the reselect
 * for later while the activity is paused. On failure, code 9999 shows a dialog and any other code
 * shows the error message as a toast. Both outcomes call setStopped(true) first.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.view.MessageDialog;

import java.util.HashMap;

class CategoryLoadCallback extends ApiCallback {
    final ContentActivity activity;

    CategoryLoadCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        setStopped(true);

        HashMap<String, Object> response = (HashMap<String, Object>) result;
        FashionBlogsApp.putObject("category", response.get("category"));
        FashionBlogsApp.putObject("tag", response.get("tag"));
        FashionBlogsApp.putObject("view_optimize", response.get("view_optimize"));

        // If paused, defer the reselect
        if (this.activity.paused) {
            this.activity.pendingSelect = true;
        } else {
            this.activity.reselectCurrentItem();
            this.activity.pendingSelect = false;
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        setStopped(true);

        switch (errorCode) {
        case 9999:
            // No dialog is created once the activity is finishing, so in that case this error goes
            // unreported.
            if (!this.activity.isFinishing()) {
                MessageDialog.create(this.activity, "沒有網絡連接，請稍後再試").show();
            }
            break;
        default:
            FashionBlogsApp.showToast(errorMessage);
            break;
        }
    }

}
