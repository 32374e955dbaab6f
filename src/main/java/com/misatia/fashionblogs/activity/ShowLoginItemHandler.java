package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.activity.masonry.BookmarkFragment;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.ImageFilter;
import com.misatia.fashionblogs.model.ImageItem;
import com.misatia.fashionblogs.view.LoginDialog;

/**
 * Menu entry for bookmarks, available only when logged in.
 */
class ShowLoginItemHandler implements ImageFilter {
    final ContentActivity activity;

    ShowLoginItemHandler(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(final ImageItem current) {
        if (!FashionBlogsApp.isLoggedIn()) {
            // When not logged in, shows the login dialog and returns false; the page stays
            // unchanged.
            LoginDialog.create(this.activity).show();
        } else {
            this.activity.searchButton.setVisibility(View.INVISIBLE);
            // mode 0: left menu only
            this.activity.slidingMenu.setMode(0);
            this.activity.showFragment(new BookmarkFragment());

            this.activity.titleView.setText(current.getPath());
            return true;
        }

        return false;
    }
}
