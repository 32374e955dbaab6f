/*
 * Completes a follow request for BlogWebViewActivity. Success shows a toast with the author's
 * nickname and posts a FollowEvent on the default EventBus; failure can roll back the follow flag.
 */
package com.misatia.fashionblogs.activity;

import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

import de.greenrobot.event.EventBus;

class FollowCallback extends ApiCallback {

    final BlogWebViewActivity activity;
    final String authorId;

    FollowCallback(BlogWebViewActivity parent, String authorId) {
        super();
        this.activity = parent;
        this.authorId = authorId;
    }

    @Override
    public void onSuccess(Object result) {
        FashionBlogsApp.showToast("開始關注「" + activity.authorName + "」");
        // Posts FollowEvent(authorId, 3) so other subscribers see the change.
        EventBus.getDefault().post(new FollowEvent(authorId, 3));
    }

    @Override
    public void onError(int code, String message) {
        // Code 41 leaves isFollowing as it is. Any other error sets it back to false and redraws
        // the menu, so the follow action matches the server.
        switch (code) {
            case 41:
                break;

            default:
                activity.isFollowing = false;
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
