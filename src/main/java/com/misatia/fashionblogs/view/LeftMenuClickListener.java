/*
 * Click handler that opens the Facebook login screen for a FacebookStatusView, passing left_menu
 * as the source name.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.view.View;

import com.misatia.fashionblogs.activity.Navigator;

// Navigate to the Facebook login page unless the view is loading
class LeftMenuClickListener implements View.OnClickListener {

    final FacebookStatusView view;

    LeftMenuClickListener(final FacebookStatusView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the view's loading flag is set.
        if (!this.view.loading) {
            final Context context = this.view.getContext();
            Navigator.openFacebookLogin(context, "left_menu");
        }
    }

}
