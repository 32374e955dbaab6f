/*
 * Handles the blog-detail API result, which is a HashMap holding a Blog under "blog" and an Author
 * under "author". It copies the urls, author nickname, bookmark state and follow state into
 * BlogWebViewActivity, then refreshes the bookmark icon and the options menu.
 */
package com.misatia.fashionblogs.activity;

import java.util.HashMap;

import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiCallback;

class BlogLoadCallback extends ApiCallback {

    final BlogWebViewActivity activity;

    BlogLoadCallback(BlogWebViewActivity parent) {
        super();
        this.activity = parent;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity != null) {
            // hadUrl is read before url is overwritten, so an article whose url was set earlier is
            // not loaded a second time.
            final boolean hadUrl = activity.url != null && !activity.url.equals("");
            HashMap hashMap = (HashMap) result;
            Blog blog = (Blog) hashMap.get("blog");
            Author author = (Author) hashMap.get("author");
            activity.url = blog.getUrl();
            activity.shareUrl = blog.getShareUrl();
            activity.desktopUrl = blog.getDesktopUrl();
            activity.authorName = author.getNickname();
            activity.isBookmarked = blog.isBookmarked();
            activity.isFollowing = author.isFollowing();

            activity.updateBookmarkIcon(activity.isBookmarked);
            activity.invalidateOptionsMenu();

            // load the article if it had no url before
            if (!hadUrl) activity.loadArticle();
        }
    }

    /**
     * Errors are ignored: the activity keeps whatever url and flags it already had.
     */
    @Override
    public void onError(int code, String message) {

    }
}
