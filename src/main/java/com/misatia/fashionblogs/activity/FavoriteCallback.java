/*
 * Receives the server's answer to a bookmark request from BlogWebViewActivity. Success only shows
 * a toast, while any error code but 51 undoes the activity's bookmark flag and icon.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

class FavoriteCallback extends ApiCallback {
    final BlogWebViewActivity activity;

    FavoriteCallback(final BlogWebViewActivity blogActivity) {
        activity = blogActivity;
    }

    @Override
    public void onError(int code, String message) {
        // Error 51 keeps the local bookmark state. Any other error flips it back and redraws the
        // icon to match.
        switch (code) {
            case 51:
                break;
            default:
                activity.isBookmarked = !activity.isBookmarked;
                // The icon is redrawn from the already reverted flag, so it shows the state the
                // activity now holds.
                activity.updateBookmarkIcon(activity.isBookmarked);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        FashionBlogsApp.showToast("文章已放入「我的收藏」");
    }
}
