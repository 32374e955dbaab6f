/*
 * Switches the content page to the article grid when its left-menu entry is chosen. It
 * reconfigures ContentActivity's shared search button, sliding menu and title for that page.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.fashionblogs.activity.masonry.MasonryFragment;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;

/**
 * Menu entry for the article grid: search button shown, both side menus enabled.
 */
class ArticlesMenuAction implements MenuAction {
    final ContentActivity activity;

    ArticlesMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(LeftMenuItem current) {
        this.activity.searchButton.setVisibility(View.VISIBLE);
        // LEFT_RIGHT enables both side menus; the other page entries set LEFT, which turns the
        // right menu off.
        this.activity.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        // The fragment is built with preSelectCatName, so it opens on that category.
        this.activity.showFragment(new MasonryFragment(this.activity.preSelectCatName));

        this.activity.titleView.setText(current.getTitle());
        // True reports to the caller that the content page changed.
        return true;
    }
}
