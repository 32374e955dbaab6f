package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.activity.detail.ActivityListFragment;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.ImageFilter;
import com.misatia.fashionblogs.model.ImageItem;

/**
 * Menu entry for the activity list that also marks its items as read.
 */
class MarkReadItemHandler implements ImageFilter {
    final ContentActivity activity;

    MarkReadItemHandler(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(ImageItem current) {
        // Zeroing the index and refreshing the adapter makes the menu redraw the entry without its
        // count.
        current.setIndex(0);
        this.activity.leftMenuAdapter.notifyDataSetChanged();

        this.activity.navBubble.setVisibility(View.GONE);
        // The badge is hidden and the open time saved together so both reflect the same visit.
        FashionBlogsApp.saveLastOpenActivityNow();

        this.activity.searchButton.setVisibility(View.INVISIBLE);
        // mode 0: left menu only
        this.activity.slidingMenu.setMode(0);
        this.activity.showFragment(new ActivityListFragment());

        this.activity.titleView.setText(current.getPath());
        return true;
    }
}
