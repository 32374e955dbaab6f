/*
 * Works as an invisible trampoline for notification taps. It parses the "json_extra" string extra
 * as JSON, picks a builder by the integer "action.type", starts the resulting screen, logs the
 * open type and always finishes itself. Builders 1 to 5 read required fields with getString, so a
 * missing field throws JSONException and lands in the catch branch; builders 6 and 7 use optString
 * and never throw. When nothing is opened and LaunchActivity.appDestroyed is true, the launch
 * screen is started instead, so the tap still brings up the app. The analytics session is started
 * in onCreate and ended in finish.
 */
package com.misatia.fashionblogs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.model.Author;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends Activity {
    /**
     * Type 1 hands the "url" string to whatever app handles ACTION_VIEW for it.
     */
    private Intent buildOpenUrlIntent(JSONObject data) throws JSONException {
        String url = data.getString("url");
        AnalyticsTracker.trackNotifyOpenUrl(url);

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    private Intent buildBlogIntent(JSONObject data) throws JSONException {
        String blogId = data.getString("blog_id");
        String authorId = data.getString("author_id");
        AnalyticsTracker.trackNotifyBlogDetail(blogId, authorId);

        Bundle b = new Bundle();
        b.putString("blog_id", blogId);
        b.putString("author_id", authorId);

        // Type 2, for example {"type":2,"blog_id":"10","author_id":"7"}, opens BlogWebViewActivity
        // with both ids as extras. CLEAR_TOP is added only when the launch screen has been
        // destroyed, and the same rule holds for types 3 to 5.
        Intent intent = new Intent(this, BlogWebViewActivity.class);
        if (LaunchActivity.appDestroyed) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtras(b);
        return intent;
    }

    private Intent buildAuthorIntent(JSONObject data) throws JSONException {
        String authorId = data.getString("author_id");
        String authorName = data.getString("nickname");
        String blogName = data.getString("blog_name");
        // "is_following" is optional and defaults to false; the other three fields are required
        // and throw when absent.
        boolean isFollowing = data.optBoolean("is_following", false);
        AnalyticsTracker.trackNotifyAuthorBlogMasonry(authorId, authorName);

        Author author = new Author(authorId, authorName, blogName);
        author.setFollowing(isFollowing);

        // Author.toBundle supplies the extras, so the keys the author screen reads are set by that
        // class.
        Bundle b = author.toBundle();
        Intent intent = new Intent(this, AuthorBlogActivity.class);
        if (LaunchActivity.appDestroyed) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtras(b);
        return intent;
    }

    private Intent buildSearchAuthorIntent(JSONObject data) throws JSONException {
        String keywords = data.getString("keywords");
        AnalyticsTracker.trackNotifySearchAuthor(keywords);

        Bundle b = new Bundle();
        b.putString("keywords", keywords);
        Intent intent = new Intent(this, SearchAuthorActivity.class);
        if (LaunchActivity.appDestroyed) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtras(b);
        return intent;
    }

    private Intent buildSearchTagIntent(JSONObject data) throws JSONException {
        String tagId = data.getString("tag_id");
        String tagName = data.getString("tag_name");
        AnalyticsTracker.trackNotifyTagBlogMasonry(tagName);

        Bundle b = new Bundle();
        b.putString("tag_id", tagId);
        b.putString("tag_name", tagName);
        Intent intent = new Intent(this, SearchBlogActivity.class);
        if (LaunchActivity.appDestroyed) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtras(b);
        return intent;
    }

    /**
     * Type 6. A missing "menu_name" becomes an empty string. The intent always targets
     * LaunchActivity with CLEAR_TOP, and LaunchActivity keeps the new extras in onNewIntent when
     * an existing instance receives it.
     */
    private Intent buildMenuIntent(JSONObject data) {
        String menuName = data.optString("menu_name");
        AnalyticsTracker.trackNotifyOpenLeftMenu(menuName);

        Bundle b = new Bundle();
        b.putString("pre_select_left_menu_name", menuName);

        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Type 7 passes both the menu name and the category name, each empty when absent.
     */
    private Intent buildCategoryIntent(JSONObject data) {
        String menuName = data.optString("menu_name");
        String catName = data.optString("cat_name");
        AnalyticsTracker.trackNotifyCatBlogMasonry(catName);

        Bundle b = new Bundle();
        b.putString("pre_select_left_menu_name", menuName);
        b.putString("pre_select_cat_name", catName);

        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Ends the session opened in onCreate. Every path through onCreate reaches finish, so the two
     * calls stay paired.
     */
    @Override
    public void finish() {
        AnalyticsTracker.endSession(this);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.startSession(this);

        Bundle b = this.getIntent().getExtras();

        // With no extras there is no payload, so the screen finishes before any parsing.
        if (b == null) {
            this.finish();
            return;
        }

        try {
            String openType = "unknown";
            String jsonExtra = b.getString("json_extra");
            JSONObject json = new JSONObject(jsonExtra);
            Intent openIntent = null;
            if (json.has("action")) {
                JSONObject action = json.getJSONObject("action");
                // A missing "type" yields -1, which falls through to default and leaves openIntent
                // null. A missing "action" object has the same result.
                int type = action.optInt("type", -1);
                switch (type) {
                    case 1:
                        openIntent = buildOpenUrlIntent(action);
                        openType = "open_url";
                        break;
                    case 2:
                        openIntent = buildBlogIntent(action);
                        openType = "blog_detail";
                        break;
                    case 3:
                        openIntent = buildAuthorIntent(action);
                        openType = "author_blog_masonry";
                        break;
                    case 4:
                        openIntent = buildSearchAuthorIntent(action);
                        openType = "search_author";
                        break;
                    case 5:
                        openIntent = buildSearchTagIntent(action);
                        openType = "tag_blog_masonry";
                        break;
                    case 6:
                        openIntent = buildMenuIntent(action);
                        openType = "activity_list";
                        break;
                    case 7:
                        openIntent = buildCategoryIntent(action);
                        openType = "category_blog_masonry";
                        break;
                    default:
                        break;
                }
            }
            // nothing to open and the app is not running: start it
            if (openIntent == null && LaunchActivity.appDestroyed) {
                openIntent = new Intent(this, LaunchActivity.class);
                openType = "unknown_start_app";
            }
            if (openIntent != null) this.startActivity(openIntent);
            // Logged even when nothing was started; in that case openType stays "unknown".
            AnalyticsTracker.trackNotifyOpen(openType);
        }
        catch (JSONException e) {
            // a malformed payload opens nothing: as above, the app starts when it is not running
            if (LaunchActivity.appDestroyed) {
                this.startActivity(new Intent(this, LaunchActivity.class));
                AnalyticsTracker.trackNotifyOpen("unknown_start_app");
            }
        }

        // Reached after both the try and the catch, so the trampoline never stays on the back
        // stack.
        finish();
    }

}
