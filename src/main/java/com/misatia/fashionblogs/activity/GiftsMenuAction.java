/*
 * Opens the activity list page and clears every sign that new activities are waiting: the entry's
 * badge, the navigation bubble and the stored last-open time.
 */
package com.misatia.fashionblogs.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.fashionblogs.activity.detail.ActivityListFragment;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.model.MenuAction;

/**
 * Menu entry for the activity list that also marks its items as read.
 */
class GiftsMenuAction implements MenuAction {
    final ContentActivity activity;

    GiftsMenuAction(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean perform(LeftMenuItem current) {
        // Zeroing the badge count and refreshing the adapter makes the menu redraw the entry without its
        // count.
        current.setBadgeCount(0);
        this.activity.leftMenuAdapter.notifyDataSetChanged();

        // navBubble is a second indicator outside the menu list, so it is hidden separately from
        // the badge.
        this.activity.navBubble.setVisibility(View.GONE);
        // The badge is hidden and the open time saved together so both reflect the same visit.
        FashionBlogsApp.saveLastOpenActivityNow();

        // From here on the page setup matches the other list pages: no search button, left menu
        // only.
        this.activity.searchButton.setVisibility(View.INVISIBLE);
        this.activity.slidingMenu.setMode(SlidingMenu.LEFT);
        this.activity.showFragment(new ActivityListFragment());

        this.activity.titleView.setText(current.getTitle());
        return true;
    }
}
