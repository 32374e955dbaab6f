/*
 * Static helpers that start the app's screens. Each one builds an Intent, puts what the target
 * screen needs into a Bundle of extras, and starts the activity from the given context. The class
 * also restarts the app, clears the session, checks whether a package is installed, and tracks
 * logins before opening the login screen.
 */
package com.misatia.fashionblogs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.EventItem;

public class Navigator {

    public static void restartApp(Activity context) {
        FashionBlogsApp.resetSession();
        Intent intent = new Intent(context, LaunchActivity.class);
        // The session is reset first. CLEAR_TOP clears any activities above an existing
        // LaunchActivity, and the calling activity is finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Opens the pager at whichImage, which indexes
     * imgList.
     */
    public static void openImagePager(Context context, int whichImage, String[] imgList) {
        Bundle extras = new Bundle();
        extras.putInt("selected_index", whichImage);
        extras.putStringArray("img_list", imgList);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void openAuthorBlog(Context context, Author author) {
        // Author.toBundle supplies every extra, so AuthorBlogActivity gets exactly the keys that
        // method writes.
        Bundle extras = author.toBundle();
        Intent intent = new Intent(context, AuthorBlogActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void openActivityDetail(Context context, EventItem item) {
        Bundle extras = new Bundle();
        extras.putString("activity_id", item.getActivityId());
        extras.putString("activity_title", item.getTitle());
        Intent intent = new Intent(context, QActivityDetailActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, or the cast below throws ClassCastException. The result returns
     * to that activity's onActivityResult with request code 1.
     */
    public static void openBrowserForResult(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString("current_url", url);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(extras);
        ((Activity)context).startActivityForResult(intent, 1);
    }

    /**
     * Clears the signed-in user's session; FacebookStatusView's logout rests on it.
     */
    public static void clearSession(Activity activity) {
        FashionBlogsApp.clearSession();
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only the success of the lookup matters: a returned PackageInfo means installed, and
            // NameNotFoundException means not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }

    public static void openFacebookLogin(Context context, String from){
        // from must not be null. An empty value records a plain login; any other value records the
        // login together with its source.
        if (from.equals(""))
            AnalyticsTracker.trackLogin(context);
        else
            AnalyticsTracker.trackLoginFrom(from);
        context.startActivity(new Intent(context, FacebookLoginActivity.class));
    }
}
