/*
 * Drives the article screens end to end. Each test opens an article from the grid or from a push,
 * taps what a user would tap, and checks both the screen and what the server recorded. setUp
 * resets the shared server and event bus and launches to the grid's first page, which the grid
 * field holds; logInFromDialog replaces that field when the grid reloads for the new user. API
 * calls go through answered, which waits on the HTTP client's thread pool and then on JSON parsing
 * threads, so the assertions that follow see the finished result.
 */
package com.misatia.fashionblogs;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.AppHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.b.a.a.a_2;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.misatia.fashionblogs.activity.BlogWebViewActivity;
import com.misatia.fashionblogs.activity.BrowserActivity;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.ImagePagerActivity;
import com.misatia.fashionblogs.activity.NotificationActivity;
import com.misatia.fashionblogs.adapter.BlogGridAdapter;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.api.BlogApi;
import com.misatia.fashionblogs.util.DateFormats;
import com.misatia.fashionblogs.view.PullToRefreshPLAListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	/**
	 * Rebuilt in setUp for every test. grid is reassigned after a login, because the list then
	 * holds a new refreshable view.
	 */
	private ContentActivity content;
	private a_2 grid;

	@Before
	public void setUp() {
		// reset must come first: launching registers screens on the event bus and loads server
		// data, and both must start from the seed.
		AppHarness.reset();
		content = AppStart.launchToGrid();
		grid = AppStart.firstPage(content);
	}

	/** Taps the grid card of the blog and opens the article screen the app asks for. */
	private BlogWebViewActivity openFromGrid(String blogId) {
		// Only laid-out children are searched, so the blog's card must be on screen. The adapter
		// position is the child index plus the first visible position, because the two differ once
		// the grid scrolls.
		for (int i = 0; i < grid.getChildCount(); i++) {
			int position = grid.getFirstVisiblePosition() + i;
			Object item = grid.getAdapter().getItem(position);
			// The instanceof check skips adapter items that are not Blog objects.
			if (item instanceof Blog && ((Blog) item).getBlogId().equals(blogId)) {
				// what the grid does on a tap on the card
				grid.performItemClick(grid.getChildAt(i), position, grid.getAdapter().getItemId(position));
				return AppHarness.startNext(content, BlogWebViewActivity.class);
			}
		}
		throw new AssertionError("no card for blog " + blogId);
	}

	/** The login dialog's Facebook button and the sign-in it opens; the grid reloads for the user. */
	private void logInFromDialog(Activity from) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View login = dialog.findViewById(R.id.dialog_btn_login);
		// A down and an up at the same point, 50 ms apart, make a tap that goes through the
		// button's touch handling rather than performClick.
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		login.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppHarness.startNext(from, FacebookLoginActivity.class);
		// Both the session and the dialog's closing must be in place before the grid's reload is
		// awaited.
		runUntil(() -> FashionBlogsApp.isLoggedIn() && !dialog.isShowing());
		a_2 before = grid;
		// The reload for the user swaps in a new refreshable view, so a different instance shows
		// that the reload has begun; firstPage then waits for its cards.
		runUntil(() -> ((PullToRefreshPLAListView) content.findViewById(R.id.masonry_container)).getRefreshableView() != before);
		grid = AppStart.firstPage(content);
	}

	/** Does what the user does, then runs the app until the API request it sent is answered. */
	private static void answered(Runnable tap) {
		// The completed-task count taken before the tap is the baseline. For example, with 4 done,
		// the wait ends at 5 done and 0 active. A tap that sends no request would instead run into
		// the 15 s timeout.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ApiClient.client.getThreadPool();
		long done = pool.getCompletedTaskCount();
		tap.run();
		runUntil(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
		// the answer, handled on the main thread, has its JSON parsed on a thread of its own
		shadowOf(Looper.getMainLooper()).idle();
		runUntil(() -> !parsing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean parsing() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// A thread still carrying the default Thread- name with an empty stack also counts as
			// busy, so a parser caught before its first frame is not missed. Unrelated threads of
			// that kind can only lengthen the wait.
			if (thread.getKey().getName().startsWith("Thread-") && thread.getValue().length == 0) {
				return true;
			}
			for (StackTraceElement frame : thread.getValue()) {
				// A frame in JsonHttpResponseHandler, or in any class whose name begins with it,
				// such as its nested classes, means a parse is still running.
				if (frame.getClassName().startsWith(JsonHttpResponseHandler.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private static String page(String path) {
		// Pages and images share the API's host. The api_v1_1/ segment of the base URL is replaced
		// by the given path; a base URL without that segment would come back unchanged.
		return server.baseUrl().replace("api_v1_1/", path);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static WebView webView(Activity activity) {
		// This assumes the web view is the container's first child. topMargin below reads the
		// container's layout params, not the web view's.
		return (WebView) ((ViewGroup) activity.findViewById(R.id.webview_container)).getChildAt(0);
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	private static int topMargin(Activity article) {
		return ((RelativeLayout.LayoutParams) article.findViewById(R.id.webview_container).getLayoutParams()).topMargin;
	}

	private static int picture(ImageView view) {
		// Robolectric records which resource a drawable was created from, so icons are compared by
		// resource id instead of by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String toast() {
		// Only the latest toast is read, so each check must directly follow the action that raised
		// it.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	/**
	 * Depth-first search of the decor view for the first ActionMenuView; it returns null while the
	 * action bar has none.
	 */
	private static ActionMenuView actionMenu(View view) {
		if (view instanceof ActionMenuView) {
			return (ActionMenuView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The entries of the article's overflow menu, as the action bar holds them. */
	private static Menu overflow(Activity article) {
		View decor = article.getWindow().getDecorView();
		// The action bar menu is filled after the activity starts, so this waits for it. Item 0 is
		// the overflow entry, and its submenu holds the article's actions.
		runUntil(() -> actionMenu(decor) != null && actionMenu(decor).getMenu().size() > 0);
		return actionMenu(decor).getMenu().getItem(0).getSubMenu();
	}

	private static MenuItem entry(Activity article, String title) {
		Menu more = overflow(article);
		// Titles must match exactly; a missing title fails the test with that title as the
		// message.
		for (int i = 0; i < more.size(); i++) {
			if (more.getItem(i).getTitle().toString().equals(title)) {
				return more.getItem(i);
			}
		}
		throw new AssertionError(title);
	}

	private static void tapOverflow(Activity article, String title) {
		// Only a visible entry may be tapped, as a user cannot reach a hidden one. A hidden entry
		// fails here instead of running its action.
		assertTrue(title, entry(article, title).isVisible());
		// performIdentifierAction on the submenu runs the same handler a tap on the entry would.
		overflow(article).performIdentifierAction(entry(article, title).getItemId(), 0);
	}

	@Test
	public void opensTheArticleFromTheGridAndFromAnIdAlone() {
		// Mina's article, whose address the server's view_optimize pattern matches (48 dp)
		BlogWebViewActivity article = openFromGrid("29");
		assertEquals("Mina 米娜", text(article, R.id.action_bar_title));
		assertEquals(page("page/mina/29"), loadedUrl(article));
		assertEquals(FashionBlogsApp.dpToPx(48), topMargin(article));

		// a push for Yuki's article carries its id alone: the screen asks the server for the rest
		Intent push = new Intent().putExtra("json_extra", "{\"action\":{\"type\":2,\"blog_id\":\"30\",\"author_id\":\"2\"}}");
		NotificationActivity tap = Robolectric.buildActivity(NotificationActivity.class, push).setup().get();
		BlogWebViewActivity byId = AppHarness.startNext(tap, BlogWebViewActivity.class);
		// The title and address arrive only after the server answers, so the wait is on the loaded
		// URL before either is checked.
		runUntil(() -> loadedUrl(byId) != null);
		assertEquals("Yuki 小雪", text(byId, R.id.action_bar_title));
		assertEquals(page("page/yuki/30"), loadedUrl(byId));
		assertEquals(0, topMargin(byId));
	}

	@Test
	public void bookmarksAndUnbookmarksFromTheActionBar() {
		BlogWebViewActivity article = openFromGrid("29");
		View bookmark = article.findViewById(R.id.action_bar_bookmark_btn);
		// While logged out, the first tap only brings up the login dialog. The bookmark is sent
		// only by the taps after logInFromDialog.
		bookmark.performClick();
		logInFromDialog(article);
		String user = FashionBlogsApp.getSessionUserId();

		// Each tap toggles the bookmark. The first adds it and the second removes it, and the icon
		// and toast follow each answer.
		answered(bookmark::performClick);
		assertEquals(Arrays.asList("29"), server.bookmarks(user));
		assertEquals("文章已放入「我的收藏」", toast());
		assertEquals(R.drawable.favorite_delete, picture(article.findViewById(R.id.action_bar_bookmark_img)));

		answered(bookmark::performClick);
		assertEquals(Collections.emptyList(), server.bookmarks(user));
		assertEquals("文章已從「我的收藏」中刪除", toast());
		assertEquals(R.drawable.favorite_add, picture(article.findViewById(R.id.action_bar_bookmark_img)));

		// a second screen of the article bookmarks it; the first one's tap then gets 51 (already
		// bookmarked) and stays bookmarked, and the same with 52 the other way round
		BlogWebViewActivity[] other = new BlogWebViewActivity[1];
		// Opening the screen itself sends a request, so it is wrapped in answered before its
		// button is used.
		answered(() -> other[0] = openFromGrid("29"));
		View otherBookmark = other[0].findViewById(R.id.action_bar_bookmark_btn);
		answered(otherBookmark::performClick);
		answered(bookmark::performClick);
		assertEquals(R.drawable.favorite_delete, picture(article.findViewById(R.id.action_bar_bookmark_img)));
		answered(otherBookmark::performClick);
		answered(bookmark::performClick);
		assertEquals(R.drawable.favorite_add, picture(article.findViewById(R.id.action_bar_bookmark_img)));
		// After both screens have toggled both ways, the server holds no bookmark for the user.
		assertEquals(Collections.emptyList(), server.bookmarks(user));
	}

	@Test
	public void followsTheAuthorSharesCopiesAndReloads() {
		BlogWebViewActivity article = openFromGrid("29");
		tapOverflow(article, "關注「Mina 米娜」");
		logInFromDialog(article);
		String user = FashionBlogsApp.getSessionUserId();
		// The adapter inside the grid's wrapping adapter keeps the authors' follow state, which
		// the follow must reach through the event bus.
		BlogGridAdapter behind = (BlogGridAdapter) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();

		answered(() -> tapOverflow(article, "關注「Mina 米娜」"));
		assertEquals(Collections.singleton("1"), server.follows(user));
		assertEquals("開始關注「Mina 米娜」", toast());
		assertTrue(behind.getAuthorById("1").isFollowing()); // the grid heard the FollowEvent
		// After following, the follow entry is hidden and the unfollow entry is offered; after
		// unfollowing, that entry hides in turn.
		assertFalse(entry(article, "關注「Mina 米娜」").isVisible());

		answered(() -> tapOverflow(article, "取消關注"));
		assertEquals(Collections.emptySet(), server.follows(user));
		assertEquals("取消關注「Mina 米娜」", toast());
		assertFalse(behind.getAuthorById("1").isFollowing());
		assertFalse(entry(article, "取消關注").isVisible());

		tapOverflow(article, "和朋友分享");
		// Sharing starts a chooser that wraps an ACTION_SEND intent; the shared text is the
		// article address with share=1 added.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(page("page/mina/29?share=1"), send.getStringExtra(Intent.EXTRA_TEXT));

		tapOverflow(article, "複製文章網址");
		ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(page("page/mina/29?share=1"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("文章網址已複製", toast());

		// the page finishes and the app runs its scripts in it; a reload loads the article again
		shadowOf(webView(article)).getWebViewClient().onPageFinished(webView(article), page("page/mina/29"));
		assertTrue(loadedUrl(article).startsWith("javascript:"));
		tapOverflow(article, "重新載入文章");
		assertEquals(page("page/mina/29"), loadedUrl(article));
	}

	@Test
	public void showsTheArticlesImagesInTheGallery() {
		BlogWebViewActivity article = openFromGrid("29");
		// the page's script hands the images over when one is tapped
		String photo = page("img/blog/29-0-600x600_f.jpg");
		((BlogWebViewActivity.WebAppInterface) shadowOf(webView(article)).getJavascriptInterface("MISATIA_APP"))
				.showGallery("{\"selected_index\":1,\"img_list\":[\"" + photo + "\",\"\"]}");
		ImagePagerActivity gallery = AppHarness.startNext(article, ImagePagerActivity.class);
		ViewPager pager = gallery.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());

		// the empty address shows the error picture; the photo comes from the server
		assertEquals(R.drawable.image_error, picture(galleryPage(gallery, 1).findViewById(R.id.bg_image)));
		View first = galleryPage(gallery, 0);
		ImageView zoom = first.findViewById(R.id.image);
		runUntil(() -> zoom.getDrawable() != null);
		assertEquals(View.GONE, first.findViewById(R.id.bg_image).getVisibility());
		assertEquals(300, zoom.getDrawable().getIntrinsicWidth()); // 600 × 600, within the screen
		assertEquals(300, zoom.getDrawable().getIntrinsicHeight());

		// a swipe back to the photo: the hint tells which image is shown
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int x = 60; x <= 250; x += 10) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		assertEquals("2 / 2", toast());
	}

	private static View galleryPage(ImagePagerActivity gallery, int position) {
		// FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<item id>, and the
		// item id defaults to the position, so this finds a page once the adapter has made it.
		String tag = "android:switcher:" + R.id.pager + ":" + position;
		runUntil(() -> gallery.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return gallery.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void opensLinksInTheInAppBrowser() {
		BlogWebViewActivity article = openFromGrid("29");
		WebViewClient articlePage = shadowOf(webView(article)).getWebViewClient();
		articlePage.onPageFinished(webView(article), page("page/mina/29"));
		// true means the article page handled the link itself by starting the browser, rather than
		// letting its own web view follow it.
		assertTrue(articlePage.shouldOverrideUrlLoading(webView(article), page("page/mina")));
		// The intent is peeked, not taken, so it can be handed back with the browser's result at
		// the end; startNext takes it just after.
		Intent opened = shadowOf(article).peekNextStartedActivity();
		BrowserActivity browser = AppHarness.startNext(article, BrowserActivity.class);
		ShadowWebView web = shadowOf(webView(browser));
		assertEquals(page("page/mina"), web.getLastLoadedUrl());
		// while the browser is open, the article opens no other one
		assertTrue(articlePage.shouldOverrideUrlLoading(webView(article), page("page/yuki")));
		assertNull(shadowOf(article).peekNextStartedActivity());

		// a typed address without its scheme; back and forward through the pages seen
		TextView address = browser.findViewById(R.id.action_bar_webview_textview);
		address.setText(page("page/yuki").substring("http://".length()));
		address.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(page("page/yuki"), web.getLastLoadedUrl());
		// onPageStarted is called by hand, as no page really loads; it sets the address that the
		// more button then opens outside.
		web.getWebViewClient().onPageStarted(webView(browser), page("page/yuki"), null);
		assertEquals(page("page/yuki"), openedOutside(browser));
		// The history is filled directly, so back and forward have two entries to move between.
		web.pushEntryToHistory(page("page/mina"));
		web.pushEntryToHistory(page("page/yuki"));
		browser.findViewById(R.id.webview_prev_page_btn).performClick();
		assertEquals(page("page/mina"), webView(browser).getOriginalUrl());
		web.getWebViewClient().onPageStarted(webView(browser), page("page/mina"), null);
		assertEquals(page("page/mina"), text(browser, R.id.action_bar_webview_textview));
		assertEquals(page("page/mina"), openedOutside(browser));
		browser.findViewById(R.id.webview_next_page_btn).performClick();
		assertEquals(page("page/yuki"), webView(browser).getOriginalUrl());

		// the one button stops a load, or reloads
		web.getWebViewClient().onPageStarted(webView(browser), page("page/yuki"), null);
		assertEquals(R.drawable.ic_loading, picture(browser.findViewById(R.id.webview_refresh_btn)));
		browser.findViewById(R.id.webview_refresh_btn).performClick();
		assertEquals(R.drawable.ic_refresh, picture(browser.findViewById(R.id.webview_refresh_btn)));
		assertEquals(0, web.getReloadInvocations());
		browser.findViewById(R.id.webview_refresh_btn).performClick();
		assertEquals(1, web.getReloadInvocations());

		// a link followed in the browser, then opened outside
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView(browser), page("page/yuki/30")));
		assertEquals(page("page/yuki/30"), text(browser, R.id.action_bar_webview_textview));
		assertEquals(page("page/yuki/30"), openedOutside(browser));

		// swiping up hides the bottom bar, swiping down shows it again
		View navBar = browser.findViewById(R.id.webview_nav_bar);
		// The swipe moves up from y 300 to 200. The wait also needs a nonzero height, since at
		// height 0 a translation of 0 would pass the check without the bar moving.
		swipe(webView(browser), 300, 200);
		runUntil(() -> navBar.getHeight() > 0 && navBar.getTranslationY() == navBar.getHeight());
		swipe(webView(browser), 200, 300);
		runUntil(() -> navBar.getTranslationY() == 0);

		// closing the browser lets the article open links again
		browser.findViewById(R.id.action_bar_back).performClick();
		assertTrue(browser.isFinishing());
		// Robolectric does not deliver results between these activities, so the browser's result
		// is passed back by hand with the intent that started it.
		shadowOf(article).receiveResult(opened, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		assertTrue(articlePage.shouldOverrideUrlLoading(webView(article), page("page/yuki")));
		// The browser gets the link through the current_url extra.
		assertEquals(page("page/yuki"), AppHarness.startNext(article, BrowserActivity.class).getIntent().getStringExtra("current_url"));
	}

	private static String openedOutside(BrowserActivity browser) {
		// Each call takes the ACTION_VIEW intent the more button starts, so a later start is never
		// mistaken for it.
		browser.findViewById(R.id.webview_more_btn).performClick();
		Intent outside = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		return outside.getDataString();
	}

	private static void swipe(View view, float fromY, float toY) {
		// A three-event gesture at fixed x 100: down at fromY, one move straight to toY, then up
		// there, at 0, 20 and 40 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void leavingShowsTheInterstitialOrTheRateReminder() {
		// the first article left, no reminder due: it just closes
		BlogWebViewActivity article = openFromGrid("29");
		article.onBackPressed();
		assertTrue(article.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		// the second (an even count): the interstitial is loaded and shown as it closes
		article = openFromGrid("29");
		// The log is cleared first, so the InterstitialAd entry checked is the one this close
		// produced.
		ShadowLog.clear();
		article.onBackPressed();
		assertTrue(article.isFinishing());
		// The ad is shown only after it loads, so the test waits for the tag's first log entry.
		runUntil(() -> ShadowLog.getLogsForTag("InterstitialAd").size() > 0);
		assertEquals("shown YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

		// odd counts with the reminder due: later, never, rate
		int[] buttons = { R.id.dialog_button_later, R.id.dialog_button_never, R.id.dialog_button_ok };
		for (int button : buttons) {
			// Before each round, the last reminder is set to four days ago so the dialog is due at
			// the next odd-count close.
			FashionBlogsApp.saveRemindRateTime(new Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L));
			if (button != buttons[0]) {
				openFromGrid("29").onBackPressed(); // an even count comes between
			}
			article = openFromGrid("29");
			article.findViewById(R.id.action_bar_back).performClick();
			Dialog rate = ShadowDialog.getLatestDialog();
			assertTrue(rate.isShowing());
			assertEquals("評 分 通 知", ((TextView) rate.findViewById(R.id.dialog_title)).getText().toString());
			// The dialog keeps the article open until a button is pressed; each button closes the
			// dialog and finishes the article.
			assertFalse(article.isFinishing());
			rate.findViewById(button).performClick();
			assertFalse(rate.isShowing());
			assertTrue(article.isFinishing());
			assertFalse(FashionBlogsApp.isRemindRateDue());
		}
		// "never" and "rate" put the reminder off for good, as the next start reads it back
		String saved = FashionBlogsApp.getPreferences().getString("last_show_remind_rate_timestamp", "");
		// The saved timestamp parses back to Long.MAX_VALUE, the latest date a long holds, so the
		// reminder can never come due again.
		assertEquals(Long.MAX_VALUE, DateFormats.parse(saved).getTime());
		// The last round pressed the ok button, whose store intent is the next start recorded on
		// the article.
		Intent market = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.misatia.fashionblogs", market.getDataString());
	}

	@Test
	public void blogRequestsSentWithoutACallbackAreAnsweredQuietly() {
		// Logs in through the other test's helper, as bookmarking needs a session user.
		BloggerJobsTest.logIn();
		String user = FashionBlogsApp.getSessionUserId();
		BlogApi api = new BlogApi(content);
		// With a null callback the requests still reach the server, and their answers must be
		// handled without failing.
		answered(() -> api.bookmarkBlog("29", null));
		assertEquals(Arrays.asList("29"), server.bookmarks(user));
		answered(() -> api.unbookmarkBlog("29", null));
		assertEquals(Collections.emptyList(), server.bookmarks(user));
		// getBlog has nothing to assert; the test passes if the answer is handled without a
		// callback and without an error.
		answered(() -> api.getBlog("29", null));
	}
}
