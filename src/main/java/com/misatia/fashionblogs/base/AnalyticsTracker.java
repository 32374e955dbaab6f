/*
 * Static helpers that send app analytics to Flurry. Each track method builds a String-to-String
 * parameter map and passes it to logPageEvent or logActionEvent, which both call
 * FlurryAgent.logEvent. Page trackers then also call logPageView, which logs a second event named
 * "page" carrying a label and counts a Flurry page view. Screen classes are turned into fixed
 * labels through a static table for "from" parameters. Several page trackers add login state read
 * from FashionBlogsApp, and startSession and endSession open and close the Flurry session for a
 * given context.
 */
package com.misatia.fashionblogs.base;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;
import com.misatia.fashionblogs.activity.AboutUsActivity;
import com.misatia.fashionblogs.activity.AuthorBlogActivity;
import com.misatia.fashionblogs.activity.BlogWebViewActivity;
import com.misatia.fashionblogs.activity.BrowserActivity;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.ImagePagerActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.activity.QActivityDetailActivity;
import com.misatia.fashionblogs.activity.SearchAuthorActivity;
import com.misatia.fashionblogs.activity.SearchBlogActivity;
import com.misatia.fashionblogs.activity.UserSettingActivity;
import com.misatia.fashionblogs.activity.masonry.AuthorBlogFragment;
import com.misatia.fashionblogs.activity.masonry.BookmarkFragment;
import com.misatia.fashionblogs.activity.masonry.MasonryFragment;
import com.misatia.fashionblogs.activity.masonry.SearchFragment;
import com.misatia.fashionblogs.activity.detail.AuthorSearchFragment;
import com.misatia.fashionblogs.activity.detail.KeywordAuthorFragment;
import com.misatia.fashionblogs.activity.detail.WebViewFragment;
import com.misatia.fashionblogs.activity.detail.ActivityListFragment;

import java.util.HashMap;

public class AnalyticsTracker {
    /**
     * Raw map keyed by Class with label String values, filled once by the static initializer below
     * and read only through getScreenName.
     */
    private static HashMap screenNames = new HashMap();

    static {
        // These labels become the recorded "from" values, so changing one changes what every later
        // event reports for that screen.
        AnalyticsTracker.screenNames.put(AboutUsActivity.class, "about_us_activity");
        AnalyticsTracker.screenNames.put(AuthorBlogActivity.class, "author_blog_activity");
        AnalyticsTracker.screenNames.put(BlogWebViewActivity.class, "blog_detail_activity");
        AnalyticsTracker.screenNames.put(BrowserActivity.class, "browser_activity");
        AnalyticsTracker.screenNames.put(ContentActivity.class, "content_activity");
        AnalyticsTracker.screenNames.put(FacebookLoginActivity.class, "facebook_login_activity");
        AnalyticsTracker.screenNames.put(ImagePagerActivity.class, "image_pager_activity");
        AnalyticsTracker.screenNames.put(LaunchActivity.class, "launch_activity");
        AnalyticsTracker.screenNames.put(QActivityDetailActivity.class, "activity_detail_activity");
        AnalyticsTracker.screenNames.put(SearchAuthorActivity.class, "search_author_activity");
        AnalyticsTracker.screenNames.put(SearchBlogActivity.class, "search_blog_activity");
        AnalyticsTracker.screenNames.put(UserSettingActivity.class, "user_setting_activity");
        AnalyticsTracker.screenNames.put(AuthorBlogFragment.class, "author_blog_fragment");
        AnalyticsTracker.screenNames.put(BookmarkFragment.class, "bookmark_masonry_fragment");
        AnalyticsTracker.screenNames.put(MasonryFragment.class, "masonry_fragement");
        AnalyticsTracker.screenNames.put(SearchFragment.class, "search_masonry_fragement");
        AnalyticsTracker.screenNames.put(AuthorSearchFragment.class, "author_list_fragement");
        AnalyticsTracker.screenNames.put(KeywordAuthorFragment.class, "author_list_search_fragement");
        AnalyticsTracker.screenNames.put(WebViewFragment.class, "web_view_fragement");
        AnalyticsTracker.screenNames.put(ActivityListFragment.class, "activity_list_fragment");
    }

	/**
	 * Returns the table label, else Class.getName(): LaunchActivity gives "launch_activity", while
	 * an unlisted class gives its fully qualified name. A null class passes containsKey, which
	 * returns false, and then throws NullPointerException at getName.
	 */
	public static String getScreenName(Class screenClass) {
        return (String) (AnalyticsTracker.screenNames.containsKey(screenClass) ? AnalyticsTracker.screenNames.get(screenClass) : screenClass.getName());
    }

	/**
	 * Records "P: launch" with an empty map, then the "launch" page view.
	 */
	public static void trackLaunch() {
        AnalyticsTracker.logPageEvent("P: launch", new HashMap<String, String>());
        AnalyticsTracker.logPageView("page", "launch");
    }

	public static void startSession(Context context) {

        // Class.forName loads and initializes AsyncTask on the calling thread before the session
        // starts; if the class is missing, only a stack trace is printed and the session still
        // starts.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

	/**
	 * is_logging_in is "Yes" or "No", and user_id is present only with "Yes", so a missing user_id
	 * marks a logged-out view.
	 */
	public static void trackCategoryBlogs(String categoryName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("category_name", categoryName);
        arguments.put("is_logging_in", FashionBlogsApp.isLoggedIn() ? "Yes" : "No");
        if (FashionBlogsApp.isLoggedIn())
            arguments.put("user_id", FashionBlogsApp.getSessionUserId());
        AnalyticsTracker.logPageEvent("P: category_blogs", arguments);
        AnalyticsTracker.logPageView("page", "masonry_category");
    }

	/**
	 * "from" is the label of the context's runtime class, resolved through getScreenName, so an
	 * unlisted context class reports its full class name.
	 */
	public static void trackFollowAuthor(String authId, Context context) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("author_id", authId);
        arguments.put("from", AnalyticsTracker.getScreenName(context.getClass()));
        AnalyticsTracker.logActionEvent("A: follow_author", arguments);

    }

	/**
	 * isFollowing is passed through as given. An empty keywords string leaves the key out, and a
	 * null keywords throws NullPointerException at equals.
	 */
	public static void trackAuthorList(String isFollowing, String keywords) {
        HashMap<String, String> args = new HashMap<>();
        args.put("is_following", isFollowing);
        if (!keywords.equals(""))
            args.put("keywords", keywords);
        AnalyticsTracker.logPageEvent("P: author_list", args);
        AnalyticsTracker.logPageView("page", "author_list");
    }

	/**
	 * Same "from" resolution as trackFollowAuthor, with both the blog and author ids attached.
	 */
	public static void trackBookmarkBlog(String blogId, String authorId,
                                         Context context) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("blog_id", blogId);
        arguments.put("author_id", authorId);
        arguments.put("from", AnalyticsTracker.getScreenName(context.getClass()));
        AnalyticsTracker.logActionEvent("A: bookmark_blog", arguments);
    }

	/**
	 * Passes straight to FlurryAgent.onError with no map and no login data.
	 */
	public static void trackError(String errorId, String message,
                                  String errorClass) {
        FlurryAgent.onError(errorId, message, errorClass);
    }

	/**
	 * Makes the same call as logPageEvent. The "A:" or "P:" prefix in the event name is the only
	 * thing that tells actions and pages apart in the recorded data.
	 */
	private static void logActionEvent(String name,
                                       HashMap<String, String> params) {
        FlurryAgent.logEvent(name, params);
    }

	/**
	 * Records a page event with no parameters, then the "activity_list_view" page view.
	 */
	public static void trackActivityListView() {
        AnalyticsTracker.logPageEvent("P: activity_list_view", new HashMap<String, String>());
        AnalyticsTracker.logPageView("page", "activity_list_view");
    }

	/**
	 * Closes the session opened by startSession for this context.
	 */
	public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

	/**
	 * Unlike trackCategoryBlogs, this adds no login state, even though both use a category_name
	 * key.
	 */
	public static void trackBookmarkBlogs(String category) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("category_name", category);
        AnalyticsTracker.logPageEvent("P: bookmark_blogs", arguments);
        AnalyticsTracker.logPageView("page", "masonry_bookmark");
    }

	/**
	 * Mirrors trackFollowAuthor with the "A: unfollow_author" event name.
	 */
	public static void trackUnfollowAuthor(String authId, Context context) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("author_id", authId);
        arguments.put("from", AnalyticsTracker.getScreenName(context.getClass()));
        AnalyticsTracker.logActionEvent("A: unfollow_author", arguments);
    }

	/**
	 * Used only by the page-type trackers, each of which follows it with logPageView.
	 */
	private static void logPageEvent(String name, HashMap<String, String> params) {
        FlurryAgent.logEvent(name, params);
    }

	/**
	 * Page event with blog and author ids plus login state; the page view label is "blog_detail".
	 */
	public static void trackBlogDetail(String blogId, String authorId) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("blog_id", blogId);
        arguments.put("author_id", authorId);
        arguments.put("is_logging_in", FashionBlogsApp.isLoggedIn() ? "Yes" : "No");
        if (FashionBlogsApp.isLoggedIn())
            arguments.put("user_id", FashionBlogsApp.getSessionUserId());
        AnalyticsTracker.logPageEvent("P: blog_detail", arguments);
        AnalyticsTracker.logPageView("page", "blog_detail");
    }

	/**
	 * Counterpart of trackBookmarkBlog, with the same three keys.
	 */
	public static void trackRemoveBookmarkBlog(String blogId, String authorId,
                                               Context context) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("blog_id", blogId);
        arguments.put("author_id", authorId);
        arguments.put("from", AnalyticsTracker.getScreenName(context.getClass()));
        AnalyticsTracker.logActionEvent("A: remove_bookmark_blog", arguments);
    }

	/**
	 * Records the action that opens a gallery; trackGalleryView records the gallery page itself.
	 */
	public static void trackShowGallery(String blogId, String authorId,
                                        String authorName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("blog_id", blogId);
        arguments.put("author_id", authorId);
        arguments.put("author_name", authorName);
        AnalyticsTracker.logActionEvent("A: show_gallery", arguments);
    }

	public static void trackGalleryView() {
        AnalyticsTracker.logPageView("page", "gallery_view");
    }

	/**
	 * Resolves the context's class label, then delegates to trackLoginFrom.
	 */
	public static void trackLogin(Context context) {
        AnalyticsTracker.trackLoginFrom(AnalyticsTracker.getScreenName(context.getClass()));
    }

	/**
	 * Same login-state pattern as trackCategoryBlogs; the page view label is "masonry_author".
	 */
	public static void trackAuthorBlogs(String authorId) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("author_id", authorId);
        arguments.put("is_logging_in", FashionBlogsApp.isLoggedIn() ? "Yes" : "No");
        if (FashionBlogsApp.isLoggedIn())
            arguments.put("user_id", FashionBlogsApp.getSessionUserId());
        AnalyticsTracker.logPageEvent("P: author_blogs", arguments);
        AnalyticsTracker.logPageView("page", "masonry_author");
    }

	/**
	 * action is recorded as given, next to the resolved screen label.
	 */
	public static void trackRateAppDialog(String action, Context context) {
        HashMap<String, String> args = new HashMap<>();
        args.put("from", AnalyticsTracker.getScreenName(context.getClass()));
        args.put("action", action);
        AnalyticsTracker.logActionEvent("A: rate_app_dialog", args);
    }

	/**
	 * device_id comes from FashionBlogsApp.getEncodedDeviceInfo; the title and content of the
	 * received notification are sent as given.
	 */
	public static void trackNotifyReceive(String title, String content) {
        HashMap<String, String> args = new HashMap<>();
        args.put("device_id", FashionBlogsApp.getEncodedDeviceInfo());
        args.put("title", title);
        args.put("content", content);
        AnalyticsTracker.logActionEvent("A: notify_receive", args);
    }

	public static void trackUserSettingView() {
        AnalyticsTracker.logPageView("page", "user_setting_view");
    }

	/**
	 * Same login-state pattern; keywords are recorded even when empty.
	 */
	public static void trackSearchBlogs(String keywords) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("keywords", keywords);
        arguments.put("is_logging_in", FashionBlogsApp.isLoggedIn() ? "Yes" : "No");
        if (FashionBlogsApp.isLoggedIn())
            arguments.put("user_id", FashionBlogsApp.getSessionUserId());
        AnalyticsTracker.logPageEvent("P: search_blogs", arguments);
        AnalyticsTracker.logPageView("page", "search_blogs");
    }

	public static void trackNotifyBlogDetail(String blogId, String authId) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("blog_id", blogId);
        arguments.put("author_id", authId);
        AnalyticsTracker.logActionEvent("A: notify_blog_detail", arguments);
    }

	public static void trackFacebookPage() {
        AnalyticsTracker.logActionEvent("A: fb_page", new HashMap<String, String>());
    }

	/**
	 * The event name is "P: tags_blogs" and the parameter key is tag_name; both appear in the
	 * recorded data under exactly these spellings.
	 */
	public static void trackTagBlogs(String tag) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("tag_name", tag);
        arguments.put("is_logging_in", FashionBlogsApp.isLoggedIn() ? "Yes" : "No");
        if (FashionBlogsApp.isLoggedIn())
            arguments.put("user_id", FashionBlogsApp.getSessionUserId());
        AnalyticsTracker.logPageEvent("P: tags_blogs", arguments);
        AnalyticsTracker.logPageView("page", "masonry_tag_blogs");
    }

	public static void trackNotifyAuthorBlogMasonry(String authorId,
                                                    String authorName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("author_id", authorId);
        arguments.put("author_name", authorName);
        AnalyticsTracker.logActionEvent("A: notify_author_blog_masonry", arguments);
    }

	public static void trackAboutUs() {
        AnalyticsTracker.logActionEvent("A: about_us", new HashMap<String, String>());
    }

	public static void trackBrowserView(String url) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("url", url);
        AnalyticsTracker.logPageEvent("P: browser_view", arguments);
        AnalyticsTracker.logPageView("page", "browser_view");
    }

	/**
	 * Every caller in this class passes "page" as name, so each page tracker yields one "page"
	 * event keyed by label, in addition to its own "P:" event and a page view count.
	 */
	private static void logPageView(String name, String label) {
        HashMap<String, String> args = new HashMap<>();
        args.put("page", label);
        FlurryAgent.logEvent(name, args);
        FlurryAgent.onPageView();
    }

	/**
	 * app_version is a literal here, in trackNewUpdateDialog and in trackUpgradeApp. All three must be
	 * edited together when the version changes.
	 */
	public static void trackBlogWebView() {
        // Logged through the action path under an "E:" prefix. It pairs the encoded device id with
        // OS release, manufacturer and model read from android.os.Build.
        HashMap<String, String> args = new HashMap<>();
        args.put("device_id", FashionBlogsApp.getEncodedDeviceInfo());
        args.put("os_version", Build.VERSION.RELEASE);
        args.put("app_version", "2.2");
        args.put("manufacturer", Build.MANUFACTURER);
        args.put("model", Build.MODEL);
        AnalyticsTracker.logActionEvent("E: blog_webview", args);
    }

	/**
	 * Page event carrying activity_id, then the "activity_detail_view" page view.
	 */
	public static void trackActivityDetailView(String activityId) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("activity_id", activityId);
        AnalyticsTracker.logPageEvent("P: activity_detail_view", arguments);
        AnalyticsTracker.logPageView("page", "activity_detail_view");
    }

	/**
	 * from is the already-resolved screen label. trackLogin passes a
	 * label derived from a class.
	 */
	public static void trackLoginFrom(String from) {
        // "A: login" event whose only parameter is "from".
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("from", from);
        AnalyticsTracker.logActionEvent("A: login", arguments);

    }

	/**
	 * from is a caller-supplied string and is not resolved through getScreenName.
	 */
	public static void trackShowLeftMenu(String from) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("from", from);
        AnalyticsTracker.logActionEvent("A: show_left_menu", arguments);

    }

	/**
	 * Same shape as trackShowLeftMenu under a different event name.
	 */
	public static void trackShowRightTagMenu(String from) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("from", from);
        AnalyticsTracker.logActionEvent("A: show_right_tag_menu", arguments);

    }

	/**
	 * action is the caller's dialog choice, recorded with the literal app_version.
	 */
	public static void trackNewUpdateDialog(String action) {
        HashMap<String, String> args = new HashMap<>();
        args.put("action", action);
        args.put("app_version", "2.2");
        AnalyticsTracker.logActionEvent("A: new_update_dialog", args);
    }

	/**
	 * from is caller-supplied, recorded with the same literal app_version.
	 */
	public static void trackUpgradeApp(String from) {
        HashMap<String, String> args = new HashMap<>();
        args.put("from", from);
        args.put("app_version", "2.2");
        AnalyticsTracker.logActionEvent("A: upgrade_app", args);
    }

	/**
	 * Unlike trackNewUpdateDialog, this does not attach app_version.
	 */
	public static void trackForceUpdateDialog(String action) {
        HashMap<String, String> args = new HashMap<>();
        args.put("action", action);
        AnalyticsTracker.logActionEvent("A: force_update_dialog", args);

    }

	/**
	 * Records the error message that was shown in the blog web view.
	 */
	public static void trackBlogWebViewToast(String errorMessage) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("msg", errorMessage);
        AnalyticsTracker.logActionEvent("A: blog_webview_toast", arguments);

    }

	/**
	 * type is recorded as given under the "type" key.
	 */
	public static void trackNotifyOpen(String type) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("type", type);
        AnalyticsTracker.logActionEvent("A: notify_open", arguments);

    }

	/**
	 * Records the URL opened from a notification.
	 */
	public static void trackNotifyOpenUrl(String url) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("url", url);
        AnalyticsTracker.logActionEvent("A: notify_open_url", arguments);

    }

	/**
	 * The single keyword is stored under the plural "keywords" key, the same key used by the
	 * search trackers.
	 */
	public static void trackNotifySearchAuthor(String keyword) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("keywords", keyword);
        AnalyticsTracker.logActionEvent("A: notify_search_author", arguments);

    }

	/**
	 * Stores the tag under tag_name, the same key trackTagBlogs uses.
	 */
	public static void trackNotifyTagBlogMasonry(String tagName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("tag_name", tagName);
        AnalyticsTracker.logActionEvent("A: notify_tag_blog_masonry", arguments);
    }

	/**
	 * Uses cat_name, whereas the category page events use category_name.
	 */
	public static void trackNotifyCatBlogMasonry(String catName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("cat_name", catName);
        AnalyticsTracker.logActionEvent("A: notify_cat_blog_masonry", arguments);
    }

	/**
	 * Records which left-menu entry a notification opened.
	 */
	public static void trackNotifyOpenLeftMenu(String menuName) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("menu_name", menuName);
        AnalyticsTracker.logActionEvent("A: notify_open_left_menu", arguments);
    }
}
