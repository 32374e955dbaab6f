/*
 * Clears LaunchActivity.backPressedOnce when run, so the next back press counts as a first press
 * again.
 */
package com.misatia.fashionblogs.activity;

class ResetFlagRunnable implements Runnable {

    final LaunchActivity activity;

    ResetFlagRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
