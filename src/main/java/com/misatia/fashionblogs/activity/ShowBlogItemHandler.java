package com.misatia.fashionblogs.activity;

import android.view.View;

import com.misatia.fashionblogs.activity.detail.AuthorSearchFragment;
import com.misatia.fashionblogs.model.ImageFilter;
import com.misatia.fashionblogs.model.ImageItem;

/**
 * Menu entry for blog search: search button hidden, right menu disabled.
 */
class ShowBlogItemHandler implements ImageFilter {
    final ContentActivity activity;

    ShowBlogItemHandler(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(ImageItem current) {
        this.activity.searchButton.setVisibility(View.INVISIBLE);
        // mode 0: left menu only
        this.activity.slidingMenu.setMode(0);
        this.activity.showFragment(new AuthorSearchFragment());

        this.activity.titleView.setText(current.getPath());
        return true;
    }
}
