/*
 * API callback for a FacebookStatusView that logs the view out whichever way the request ends.
 */
package com.misatia.fashionblogs.view;

import com.misatia.fashionblogs.net.ApiCallback;

// Updates the Facebook status view on either result
class FacebookStatusCallback extends ApiCallback {

    final FacebookStatusView view;

    FacebookStatusCallback(final FacebookStatusView view) {
        this.view = view;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The error code and message are ignored, so a failed request also ends in logout.
        this.view.logout();
    }

    @Override
    public void onSuccess(Object obj) {
        this.view.logout();
    }

}
