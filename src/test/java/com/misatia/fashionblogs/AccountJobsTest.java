/*
 * Robolectric tests that launch the app to its grid, drive the real views, and check both the
 * screens and the fake server behind AppHarness. Each test starts from a reset and uses runUntil
 * to wait for background requests. Results are read from on-screen text, started intents, dialogs
 * and toasts, or server state such as sessions, device tokens and notify flags. The static helpers
 * find views and preferences by position, text or key.
 */
package com.misatia.fashionblogs;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.fashionblogs.activity.AboutUsActivity;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.QActivityDetailActivity;
import com.misatia.fashionblogs.activity.UserSettingActivity;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.api.BlogApi;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.view.LoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each run from the launch through the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The server maps this id to the app's user id through userIdFor.
	 */
	private static final String FB_ID = "100000000000001";

	@Before
	public void setUp() {
		// Runs before each test, so no login, token or cache carries over from an earlier test.
		AppHarness.reset();
	}

	public static String texts(View view) {
		// Joins the texts gathered under view into one string; tests check it with contains, so
		// layout order is not asserted.
		return AppHarness.shownTexts(view, "", new StringBuilder()).toString();
	}

	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast has been shown; otherwise reads the toast layout's R.id.text view.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	public static void tapMenuRow(ContentActivity content, int row) {
		ListView menu = content.findViewById(R.id.global_left_menu_list);
		// Clicks by position with a null view. Rows follow the menu order: 2 favourites, 3 events,
		// 4 help, 5 settings.
		menu.performItemClick(null, row, 0);
	}

	private static String pageTexts(ContentActivity content) {
		return texts(content.findViewById(R.id.fragment_container));
	}

	/** Logs in through the left menu's Facebook button. */
	private static void logIn(ContentActivity content) {
		ViewGroup fbView = content.findViewById(R.id.global_left_fb_view);
		// The first child is the tap target; when logged in, the same tap opens the logout menu
		// instead.
		fbView.getChildAt(0).performClick();
		FacebookLoginActivity login = AppHarness.startNext(content, FacebookLoginActivity.class);
		runUntil(() -> login.isFinishing() && texts(fbView).contains("Local User"));
	}

	/** The chooser's inner intent, once the activity has asked for one. */
	private static Intent chosen(android.app.Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Fails if the next started activity is not a chooser.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	public static void tapPreference(UserSettingActivity settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only the first Preference with a matching key is clicked; a missing key fails the
			// test.
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void loginFromTheLoginDialog() {
		ContentActivity content = AppStart.launchToGrid();
		FashionBlogsApp.setPushToken("APA91-device"); // as the app does with a stored registration id
		// Waits for the first registration, so the later count of two shows that login sent the
		// token again.
		runUntil(() -> AppHarness.server.deviceTokens().contains("APA91-device"));
		tapMenuRow(content, 2); // my favourites, logged out
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginDialog);
		View button = dialog.findViewById(R.id.dialog_btn_login);
		// Raw down and up touches are used instead of performClick, so the button's touch handling
		// runs.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		FacebookLoginActivity login = AppHarness.startNext(content, FacebookLoginActivity.class);
		runUntil(login::isFinishing);

		String userId = AppHarness.server.userIdFor(FB_ID);
		assertEquals(userId, FashionBlogsApp.getPreferences().getString("user_id", ""));
		assertTrue(AppHarness.server.hasSession(FashionBlogsApp.getAccessToken()));
		// the push token went with the login too
		assertEquals(2, java.util.Collections.frequency(AppHarness.server.deviceTokens(), "APA91-device"));
		// A successful login closes the login dialog.
		assertFalse(dialog.isShowing());
		assertTrue(texts(content.findViewById(R.id.global_left_fb_view)).contains("Local User"));
	}

	@Test
	public void logoutFromTheProfileRow() {
		ContentActivity content = AppStart.launchToGrid();
		logIn(content);
		String token = FashionBlogsApp.getAccessToken();
		tapMenuRow(content, 2);
		// Waits until the logged-in favourites page has loaded before logging out.
		runUntil(() -> pageTexts(content).contains("沒有收藏文章"));

		ViewGroup fbView = content.findViewById(R.id.global_left_fb_view);
		fbView.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 登出
		// Waits for both the menu label reset and the return to the grid's articles.
		runUntil(() -> texts(fbView).contains("以 Facebook 登入") && pageTexts(content).contains("週末市集穿搭"));
		// Logout must end the server session, not only clear local storage.
		assertFalse(AppHarness.server.hasSession(token));
		assertEquals("", FashionBlogsApp.getPreferences().getString("access_token", ""));
		assertEquals("閱讀文章", ((TextView) content.findViewById(R.id.action_bar_title)).getText().toString());
	}

	@Test
	public void myFavouritesShowTheBookmarksByCategory() {
		ContentActivity content = AppStart.launchToGrid();
		logIn(content);
		tapMenuRow(content, 2);
		runUntil(() -> pageTexts(content).contains("沒有收藏文章") && pageTexts(content).contains("全部"));

		// A one-element array, so the anonymous callback can change a counter held by an
		// effectively final local.
		int[] done = new int[1];
		ApiCallback counter = new ApiCallback() {
			public void onSuccess(Object data) {
				done[0]++;
			}

			public void onError(int code, String message) {
				// An API error ends the test at once with the server's message.
				throw new AssertionError(message);
			}
		};
		// one at a time, as the article screen sends them: the HTTP library's client shares one
		// context between requests, so two in flight at once can fail each other
		new BlogApi(content).bookmarkBlog("30", counter);
		runUntil(() -> done[0] == 1);
		new BlogApi(content).bookmarkBlog("28", counter);
		runUntil(() -> done[0] == 2);
		// Leaving and reopening favourites reloads them, so both new bookmarks are fetched.
		tapMenuRow(content, 0);
		tapMenuRow(content, 2);
		// the bookmark tabs ("全部" first), not the grid's, with both bookmarks in
		runUntil(() -> find(content.findViewById(R.id.masonry_top_bar), "全部") != null
				&& pageTexts(content).contains("週末市集穿搭") && pageTexts(content).contains("保濕精華大評比"));

		View tab = find(content.findViewById(R.id.masonry_top_bar), "美妝保養");
		tab.performClick();
		// The category tab must filter: the first article drops out, and the article in that
		// category stays.
		runUntil(() -> !pageTexts(content).contains("週末市集穿搭") && pageTexts(content).contains("保濕精華大評比"));
	}

	private static View find(View view, String text) {
		// Depth-first search by exact text; the first match wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof test in the loop condition guards the cast, so a leaf view runs the loop
		// zero times.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void giftEventsListAndEventPage() {
		ContentActivity content = AppStart.launchToGrid();
		logIn(content);
		TextView navBubble = content.findViewById(R.id.action_bar_nav_bubble);
		// The server reports 12 for the bubble; opening the events page must hide it and record
		// the open time.
		assertEquals("12", navBubble.getText().toString());
		long before = System.currentTimeMillis();
		tapMenuRow(content, 3);
		runUntil(() -> pageTexts(content).contains("新春福袋 搶先登記"));
		assertEquals(View.GONE, navBubble.getVisibility());
		assertTrue(FashionBlogsApp.getLastOpenActivity().getTimeInMillis() >= before);

		PullToRefreshListView pullList = content.findViewById(R.id.activity_list_listview);
		ListView list = pullList.getRefreshableView();
		list.setSelection(9); // scroll down: the next page comes in
		// The count must reach twelve plus one, so the scroll loaded more rows.
		runUntil(() -> list.getAdapter().getCount() == 12 + 1);
		list.setSelection(0);
		// Waits until the list is back at the top and the second row's image has loaded, so its
		// text is read from a finished row.
		runUntil(() -> list.getFirstVisiblePosition() == 0
				&& ((ImageView) list.getChildAt(1).findViewById(R.id.list_activity_image)).getDrawable() != null);
		String row = texts(list.getChildAt(1));
		// Passing row as the message shows the actual text when the check fails.
		assertTrue(row, row.contains("帽子收藏家 聯名款") && row.contains("結束日期: 20"));

		list.getChildAt(1).performClick();
		QActivityDetailActivity detail = AppHarness.startNext(content, QActivityDetailActivity.class);
		WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.webview_container)).getChildAt(0);
		String page = "https://app.lookbook.example/activity/11";
		// The signed string joins "get", the page URL, an empty part and the access token with
		// "$", hashed by DeviceUtils.hash, so the app must build the same string.
		String signature = DeviceUtils.hash("get$" + page + "$$" + FashionBlogsApp.getAccessToken());
		// _d carries that hash and _u the server's user id for the test account.
		String signedUrl = page + "?_d=" + signature + "&_u=" + AppHarness.server.userIdFor(FB_ID);
		assertEquals(signedUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals(FashionBlogsApp.getEncodedDeviceInfo(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-ALLOWED-DEVICE"));

		// playing the WebView: the page starts loading, the reload button turns into stop
		ImageButton refresh = detail.findViewById(R.id.webview_refresh_btn);
		shadowOf(web).getWebViewClient().onPageStarted(web, signedUrl, null);
		// While a page loads, the button shows the loading drawable; tapping it stops the load and
		// restores the refresh icon without reloading.
		assertEquals(R.drawable.ic_loading, shadowOf(refresh.getDrawable()).getCreatedFromResId());
		refresh.performClick();
		assertEquals(R.drawable.ic_refresh, shadowOf(refresh.getDrawable()).getCreatedFromResId());
		refresh.performClick();
		// Only the second tap, made while idle, counts as a reload.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		shadowOf(web).pushEntryToHistory(signedUrl);
		shadowOf(web).pushEntryToHistory(page + "/rules");
		// Two history entries let the back and forward buttons move between the signed page and
		// its rules page.
		detail.findViewById(R.id.webview_prev_page_btn).performClick();
		assertEquals(signedUrl, web.getUrl());
		detail.findViewById(R.id.webview_next_page_btn).performClick();
		assertEquals(page + "/rules", web.getUrl());
		detail.findViewById(R.id.webview_more_btn).performClick();
		Intent share = chosen(detail);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(page + "/rules", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsItems() {
		ContentActivity content = AppStart.launchToGrid();
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// Seeds both image caches so that clearing them can be checked later.
		FashionBlogsApp.getImageCache().put("grid-picture", bitmap);
		FashionBlogsApp.getPagerImageCache().put("pager-picture", bitmap);
		tapMenuRow(content, 5);
		UserSettingActivity settings = AppHarness.startNext(content, UserSettingActivity.class);
		// The server keys notify settings by "device:" plus the encoded device info.
		String device = "device:" + FashionBlogsApp.getEncodedDeviceInfo();

		tapPreference(settings, "notify_status");
		// Each tap toggles the server flag; starting from on, the first tap turns it off.
		runUntil(() -> Boolean.FALSE.equals(AppHarness.server.notifyStatus(device)));
		tapPreference(settings, "notify_status");
		runUntil(() -> Boolean.TRUE.equals(AppHarness.server.notifyStatus(device)));

		tapPreference(settings, "rate_app");
		assertEquals("market://details?id=com.misatia.fashionblogs", shadowOf(settings).getNextStartedActivity().getDataString());
		tapPreference(settings, "upgrade_app");
		assertEquals(":) 已經是最新版本", toast());
		// The update check also rewrites the version summary in the list.
		assertTrue(texts(settings.getListView()).contains("當前版本 v2.2 (已是最新版本)"));
		tapPreference(settings, "delete_img_cache");
		assertEquals("圖片緩存已被清除", toast());
		assertNull(FashionBlogsApp.getImageCache().get("grid-picture"));
		assertNull(FashionBlogsApp.getPagerImageCache().get("pager-picture"));

		tapPreference(settings, "contact_us");
		Intent mail = chosen(settings);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(FashionBlogsApp.getEncodedDeviceInfo()));

		tapPreference(settings, "facebook");
		assertEquals("fb://page/100000000000000", shadowOf(settings).getNextStartedActivity().getDataString());

		tapPreference(settings, "about_us");
		AboutUsActivity about = AppHarness.startNext(settings, AboutUsActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).contains("關於我們"));
		WebView web = (WebView) ((ViewGroup) about.findViewById(R.id.webview_container)).getChildAt(0);
		assertEquals("http://blog-portal.example/about.php", shadowOf(web).getLastLoadedUrl());
		// True means the WebView does not load the link; the app opens a mail chooser instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:service@mail.example"));
		Intent aboutMail = chosen(about);
		assertEquals("service@mail.example", aboutMail.getData().getSchemeSpecificPart());
		assertTrue(aboutMail.getStringExtra(Intent.EXTRA_TEXT).contains(FashionBlogsApp.getEncodedDeviceInfo()));
	}

	@Test
	public void feedbackMailFromTheHelpRow() {
		ContentActivity content = AppStart.launchToGrid();
		tapMenuRow(content, 4);
		Intent mail = chosen(content);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
		assertEquals("我有意見提供!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The whole body is compared, including the device info and the two trailing newlines.
		assertEquals("查詢號碼: " + FashionBlogsApp.getEncodedDeviceInfo() + "(請勿刪除)\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Sending feedback leaves the current page title unchanged.
		assertEquals("閱讀文章", ((TextView) content.findViewById(R.id.action_bar_title)).getText().toString());
	}
}
