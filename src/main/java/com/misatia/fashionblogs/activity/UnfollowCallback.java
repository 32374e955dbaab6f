/*
 * Completes an unfollow request for BlogWebViewActivity. Success shows a toast with the author's
 * nickname and posts a FollowEvent on the default EventBus; failure can roll back the follow flag.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

import de.greenrobot.event.EventBus;

class UnfollowCallback extends ApiCallback {

    final BlogWebViewActivity activity;
    final String authorId;

    UnfollowCallback(BlogWebViewActivity parent, String authorId) {
        super();
        this.activity = parent;
        this.authorId = authorId;
    }

    @Override
    public void onSuccess(Object result) {
        FashionBlogsApp.showToast("取消關注「" + activity.authorName + "」");
        // Posts FollowEvent(authorId, 4) so other subscribers see the change.
        EventBus.getDefault().post(new FollowEvent(authorId, 4));
    }

    @Override
    public void onError(int code, String message) {
        // Code 42 leaves isFollowing as it is. Any other error sets it back to true and redraws
        // the menu, so the menu again shows the author as followed.
        switch (code) {
            case 42:
                break;

            default:
                activity.isFollowing = true;
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
