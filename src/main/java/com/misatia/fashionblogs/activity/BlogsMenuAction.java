/*
 * Switches the content page to the author search page. It hides the search button and limits the
 * sliding menu to the left side, then sets the title from the chosen entry.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.fashionblogs.activity.detail.AuthorSearchFragment;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;

/**
 * Menu entry for the popular blogs: search button hidden, right menu disabled.
 */
class BlogsMenuAction implements MenuAction {
    final ContentActivity activity;

    BlogsMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(LeftMenuItem current) {
        this.activity.searchButton.setVisibility(View.INVISIBLE);
        this.activity.slidingMenu.setMode(SlidingMenu.LEFT);
        this.activity.showFragment(new AuthorSearchFragment());

        this.activity.titleView.setText(current.getTitle());
        // True reports that the content page changed.
        return true;
    }
}
