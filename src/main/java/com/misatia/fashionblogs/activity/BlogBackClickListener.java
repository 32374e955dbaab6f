/*
 * Sends a click on its view to BlogWebViewActivity's onBackPressed, giving the button the same
 * behaviour as the back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class BlogBackClickListener implements View.OnClickListener {

    final BlogWebViewActivity activity;

    BlogBackClickListener(BlogWebViewActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
