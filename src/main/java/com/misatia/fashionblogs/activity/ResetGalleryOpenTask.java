/*
 * Holds a WebAppInterface only to reach its activity field, whose galleryOpen flag it clears when
 * run.
 */
package com.misatia.fashionblogs.activity;

class ResetGalleryOpenTask implements Runnable {
    final BlogWebViewActivity.WebAppInterface webAppInterface;

    ResetGalleryOpenTask(BlogWebViewActivity.WebAppInterface webAppInterface) {
        this.webAppInterface = webAppInterface;
    }

    /**
     * Runs later and clears galleryOpen on the activity that owns the given WebAppInterface.
     */
    @Override
    public void run() {
        webAppInterface.activity.galleryOpen = false;
    }
}
