/*
 * Handles taps in the left menu list. When the tapped item's performAction accepts the tap, the
 * menu slides back to the content after a delay, and the item becomes selected if it was not
 * already.
 */
package com.misatia.fashionblogs.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.misatia.fashionblogs.model.LeftMenuItem;

class ContentItemClickListener implements AdapterView.OnItemClickListener {
    final ContentActivity activity;

    ContentItemClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeftMenuItem item = (LeftMenuItem) parent.getAdapter().getItem(position);

        // 無論是否已經進入該 item，均 accept
        // 如果已經進入，點第二次就直接顯示 contentview
        if (item.performAction()) {
            // The selection below runs at once, and the slide to content follows 350 ms later on
            // this thread's looper.
            new Handler().postDelayed(new ShowContentRunnable(this), 350);

            if (!item.isSelected()) {
                this.activity.selectLeftMenuItem(position);
            }
        }
    }
}
