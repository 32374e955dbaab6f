/*
 * Runnable that ends the double-back window by resetting ContentActivity's backPressedOnce flag
 * when it runs.
 */
package com.misatia.fashionblogs.activity;

/**
 * Clears backPressedOnce so the next back press is treated as a first one.
 */
class BackPressedResetRunnable implements Runnable {
    final ContentActivity activity;

    BackPressedResetRunnable(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
