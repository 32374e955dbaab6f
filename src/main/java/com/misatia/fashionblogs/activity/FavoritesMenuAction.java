/*
 * Opens the bookmark page for logged-in users and otherwise asks the user to log in. The login
 * check runs on every selection, so logging out later gates the entry again.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.fashionblogs.activity.masonry.BookmarkFragment;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;
import com.misatia.fashionblogs.view.LoginDialog;

/**
 * Menu entry for bookmarks, available only when logged in.
 */
class FavoritesMenuAction implements MenuAction {
    final ContentActivity activity;

    FavoritesMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(final LeftMenuItem current) {
        if (!FashionBlogsApp.isLoggedIn()) {
            // When not logged in, shows the login dialog and returns false; the page stays
            // unchanged.
            LoginDialog.create(this.activity).show();
        } else {
            this.activity.searchButton.setVisibility(View.INVISIBLE);
            // LEFT disables the right menu, which among these entries only the article grid uses.
            this.activity.slidingMenu.setMode(SlidingMenu.LEFT);
            this.activity.showFragment(new BookmarkFragment());

            this.activity.titleView.setText(current.getTitle());
            // Only this branch returns true; the login branch falls through to false.
            return true;
        }

        return false;
    }
}
