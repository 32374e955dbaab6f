/*
 * Starts ContentActivity from LaunchActivity, forwards launchExtras when they are present, and
 * waits for a result with request code 1.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;

import com.misatia.fashionblogs.R;

class OpenContentRunnable implements Runnable {

    final LaunchActivity activity;

    OpenContentRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // dispatch the content activity
        Intent intent = new Intent(activity, ContentActivity.class);
        if (activity.launchExtras != null)
            intent.putExtras(activity.launchExtras);
        activity.startActivityForResult(intent, 1);
        // overridePendingTransition is called right after the start call so that this transition
        // uses the custom enter and exit animations.
        activity.overridePendingTransition(R.anim.anim_view_in, R.anim.anim_view_out);
    }
}
