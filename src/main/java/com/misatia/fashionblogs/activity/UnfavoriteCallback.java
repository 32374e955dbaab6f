/*
 * Reports the outcome of removing a bookmark from BlogWebViewActivity: success shows a toast, and
 * some errors undo the local change.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

class UnfavoriteCallback extends ApiCallback {

    final BlogWebViewActivity activity;

    UnfavoriteCallback(BlogWebViewActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onSuccess(Object result) {
        FashionBlogsApp.showToast("文章已從「我的收藏」中刪除");
    }

    @Override
    public void onError(int code, String message) {
        // Code 52 keeps the state FavoriteClickListener set in advance. Any other code flips
        // isBookmarked back and redraws the icon.
        switch (code) {
            case 52:
                break;

            default:
                activity.isBookmarked = !activity.isBookmarked;
                activity.updateBookmarkIcon(activity.isBookmarked);
                break;
        }
    }
}
