package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.activity.masonry.MasonryFragment;
import com.misatia.fashionblogs.model.ImageFilter;
import com.misatia.fashionblogs.model.ImageItem;

/**
 * Menu entry for the search/browse page: search button shown, both side menus enabled.
 */
class ShowSearchItemHandler implements ImageFilter {
    final ContentActivity activity;

    ShowSearchItemHandler(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(ImageItem current) {
        this.activity.searchButton.setVisibility(View.VISIBLE);
        // mode 2: menus on both sides
        this.activity.slidingMenu.setMode(2);
        // The fragment is built with preSelectCatName, so it opens on that category.
        this.activity.showFragment(new MasonryFragment(this.activity.preSelectCatName));

        this.activity.titleView.setText(current.getPath());
        return true;
    }
}
