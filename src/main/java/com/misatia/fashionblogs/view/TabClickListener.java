/*
 * Shared click handler for all tabs of a MasonryTopBar; it changes the bar's selection state and
 * then passes the click on.
 */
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
        // Order matters: clearing after setSelected(true) would unselect the clicked tab as well.
        this.bar.clearSelection();
        v.setSelected(true);
        // setSelectedTab also calls this handler, so a selection made in code reaches the external listener too.
        if (this.bar.externalTabClickListener != null) {
            this.bar.externalTabClickListener.onClick(v);
        }
    }

}
