package com.misatia.fashionblogs.view;

import android.view.View;

/**
 * Select the clicked tab, then hand the click on to the bar's external listener
 */
class TabClickListener implements View.OnClickListener {

    final MasonryTopBar bar;

    TabClickListener(final MasonryTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.clearSelection();
        v.setSelected(true);
        // setSelectedTab reaches the external listener only through here, so it is always called.
        if (this.bar.externalTabClickListener != null) {
            this.bar.externalTabClickListener.onClick(v);
        }
    }

}
