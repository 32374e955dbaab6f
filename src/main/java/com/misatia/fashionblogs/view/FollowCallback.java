/*
 * Handles the result of a follow request for one author. On success it may update the
 * FollowButton, and every outcome posts a FollowEvent on the default EventBus so other subscribers
 * can react.
 */
package com.misatia.fashionblogs.view;

import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Callback for follow action.
 *
 */
class FollowCallback extends ApiCallback {
    
    final FollowButton button;
    final String authorId;
    
    FollowCallback(FollowButton button,
            String authorId) {
        this.button = button;
        this.authorId = authorId;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        // Check the error type
        switch (errorCode) {
        // Error 41 posts the same event code, 3, that a success posts, and shows no toast.
        case 41:
            EventBus.getDefault().post(new FollowEvent(this.authorId, 3));
            break;
        // Any other error shows the server message and posts code 2 for the requested author.
        default:
            FashionBlogsApp.showToast(errorMsg);
            EventBus.getDefault().post(new FollowEvent(this.authorId, 2));
            break;
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj) {
        // The result must be a map. The event carries the id the server returned, which may differ
        // from the requested one. The button changes only when the two ids match, so a null id
        // leaves it unchanged.
        HashMap<String, String> result = (HashMap<String, String>) obj;
        String id = result.get("author_id");
        if (this.authorId.equals(id)) {
            this.button.setState(1);
        }
        EventBus.getDefault().post(new FollowEvent(id, 3));
    }

}
