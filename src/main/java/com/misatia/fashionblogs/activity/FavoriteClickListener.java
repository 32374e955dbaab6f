/*
 * Toggles the article's bookmark for a logged-in user and shows a login dialog to anyone else.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.view.LoginDialog;

class FavoriteClickListener implements View.OnClickListener {

    final BlogWebViewActivity activity;

    FavoriteClickListener(BlogWebViewActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        if (FashionBlogsApp.isLoggedIn()) {
            if (activity.isBookmarked) {
                activity.unbookmarkBlog();
            } else {
                activity.bookmarkBlog();
            }
            // The flag and icon flip at once, before the server answers. UnfavoriteCallback flips
            // them back if unbookmarking fails.
            activity.isBookmarked = !activity.isBookmarked;
            activity.updateBookmarkIcon(activity.isBookmarked);
        } else {
            // show login dialog
            LoginDialog dialog = LoginDialog.create(activity);
            dialog.show();
        }
    }
}
