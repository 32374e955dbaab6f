/*
 * Forwards a click on its view to the owning AuthorBlogActivity's onBackPressed, so the on-screen
 * button acts exactly like the system back key.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

class AuthorBlogBackClickListener implements View.OnClickListener {

    final AuthorBlogActivity activity;

    AuthorBlogBackClickListener(AuthorBlogActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
