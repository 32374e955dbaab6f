/*
 * Drives the app end to end under Robolectric for four jobs: registering for push, turning a
 * received push into a notification that opens an article, passing the install referrer on, and
 * the life of the Google banners and the main interstitial. Every test begins from
 * AppHarness.reset(), and most go through startApp(), which follows LaunchActivity's own start of
 * ContentActivity rather than building the main screen directly. Asynchronous work is awaited with
 * AppHarness.runUntil polling a condition. Results are read from the harness server's records, the
 * notification manager's shadow, or the Android log through ShadowLog.
 */
package com.misatia.fashionblogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.a.a_2;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.misatia.fashionblogs.activity.BlogWebViewActivity;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.activity.NotificationActivity;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.util.DateFormats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Push registration and received pushes, the install referrer, and Google ads through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndAdsJobsTest {
	/**
	 * The Robolectric application of the running test: its shadow gives the services the app
	 * started, and it sends the referrer broadcast.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Puts the harness back to its starting state before each test; the assertions below on
		// server lists of exactly one entry rely on that.
		AppHarness.reset();
	}

	/** From LaunchActivity to the main screen; the controller plays the main screen's lifecycle. */
	private static ActivityController<ContentActivity> startApp() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// LaunchActivity starts the main screen only after its startup work, so the test waits;
		// peek leaves the intent queued for the get on the next line.
		AppHarness.runUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent intent = shadowOf(launch).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
		// Building ContentActivity with the captured intent hands it whatever extras
		// LaunchActivity set; setup() runs create, start and resume, and the controller is
		// returned so tests can drive pause, resume and destroy later.
		return Robolectric.buildActivity(ContentActivity.class, intent).setup();
	}

	/** Plays Android (or GCM) running the app's GCMIntentService with an intent. */
	private static void runService(Intent intent) {
		// create() then startCommand with flags 0 and start id 1 runs onCreate and onStartCommand
		// as the system would for one delivered intent.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * True when any log line since the last ShadowLog.clear() contains the text; used to wait for
	 * work that leaves no other visible trace.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(text))
				return true;
		return false;
	}

	@Test
	public void pushRegistrationSendsTheTokenToTheServer() {
		ContentActivity content = startApp().get();
		// Starting the app started a service; its intent is run through GCMIntentService, and the
		// registration id that run stores is read back through GCMRegistrar.
		runService(shadowOf(app).getNextStartedService());
		String token = GCMRegistrar.getRegistrationId(content);
		// Sending the token is asynchronous, so wait for a first entry, then require exactly that
		// one token.
		AppHarness.runUntil(() -> !AppHarness.server.deviceTokens().isEmpty());
		assertEquals(Collections.singletonList(token), AppHarness.server.deviceTokens());
	}

	@Test
	public void receivedPushPostsANotificationWhoseTapOpensTheArticle() {
		NotificationManager manager = startApp().get().getSystemService(NotificationManager.class);
		// GCM delivers the payload JSON under the extra "key"; one without "extra" is reported
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Clearing first ensures the NotificationError found below comes from this push and not
		// from earlier log lines.
		ShadowLog.clear();
		// The same Intent is reused: putExtra replaces "key", so each delivery carries only its
		// own payload.
		runService(push.putExtra("key", "{\"title\":\"新文章\",\"alert\":\"no extra\"}"));
		AppHarness.runUntil(() -> logged("NotificationError"));
		// A payload without "extra" must post nothing at all.
		assertEquals(0, shadowOf(manager).size());

		// Action type 2 names blog 30 by author 2; the notification's text is taken from "alert".
		runService(push.putExtra("key", "{\"title\":\"新文章\",\"alert\":\"小雪的市集穿搭\",\"extra\":{\"action\":"
				+ "{\"type\":2,\"blog_id\":\"30\",\"author_id\":\"2\"}}}"));
		AppHarness.runUntil(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("小雪的市集穿搭", shadowOf(notification).getContentText());

		// the user taps it: Android sends the notification's intent
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationActivity opener = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
		BlogWebViewActivity article = AppHarness.startNext(opener, BlogWebViewActivity.class);
		TextView title = article.findViewById(R.id.action_bar_title);
		// The payload carries no author name, so the title shows it only once the article screen
		// has fetched it; hence the wait.
		AppHarness.runUntil(() -> "Yuki 小雪".contentEquals(title.getText()));
		WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.webview_container)).getChildAt(0);
		// The page loaded into the container's first child ends with the payload's blog_id.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/30"));
	}

	@Test
	public void installReferrerReachesTheServer() {
		// plays the Play Store: the referrer broadcast to the installed app
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=fashion&utm_medium=banner"));
		// setPackage limits the broadcast to this app's receivers; the referrer must reach the
		// server verbatim as the single recorded entry.
		AppHarness.runUntil(() -> !AppHarness.server.referrers().isEmpty());
		assertEquals(Collections.singletonList("utm_source=fashion&utm_medium=banner"), AppHarness.server.referrers());
	}

	/** The pause, resume and destroy calls the Google ads stand-in has logged since the last call. */
	private static List<String> adsLog() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			out.add(item.msg);
		// Clearing after reading is what limits each call to what happened since the previous one,
		// so the assertions can compare exact sequences.
		ShadowLog.clear();
		return out;
	}

	private static void waitForBanner(Activity activity, int container) {
		// The banner is added after the layout, so poll until the container exists and holds
		// exactly one child that is an AdView.
		AppHarness.runUntil(() -> {
			ViewGroup ads = activity.findViewById(container);
			return ads != null && ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView;
		});
	}

	@Test
	public void googleBannersFollowTheirScreensAndTheMainInterstitialShowsWhenDue() {
		// the process starts again with a last interstitial shown 13 hours ago
		String earlier = DateFormats.format(new Date(System.currentTimeMillis() - 13 * 3600 * 1000L));
		FashionBlogsApp.getPreferences().edit().putString("last_open_timestamp", earlier)
				.putString("last_show_ads_timestamp", earlier).commit();
		// Rerunning the application's onCreate after the preferences are written plays a fresh
		// process start that reads them.
		app.onCreate();

		ActivityController<ContentActivity> main = startApp();
		ContentActivity content = main.get();
		a_2 grid = AppStart.firstPage(content);
		assertFalse(FashionBlogsApp.isAdsDue()); // the interstitial loaded, showed, and that is saved
		// The saved show time was replaced, not left at the value written above.
		assertNotEquals(earlier, FashionBlogsApp.getPreferences().getString("last_show_ads_timestamp", ""));

		// The ad unit of the main screen's banner; the Ads log lines read as the call, a space,
		// then the ad unit.
		String index = "/53692649/FashionBlogsTW-android-index-320x50";
		waitForBanner(content, R.id.masonry_ad_view);
		// Drops the lines logged while loading so that adsLog() below sees only the pause and the
		// resume.
		ShadowLog.clear();
		main.pause().resume();
		assertEquals(Arrays.asList("pause " + index, "resume " + index), adsLog());

		// Positions count the header views, so the first article sits at the header count, and the
		// child at that index is taken as its row.
		int first = grid.getHeaderViewsCount();
		grid.performItemClick(grid.getChildAt(first), first, 0);
		// The opened article gets a banner of its own in its own container.
		waitForBanner(AppHarness.startNext(content, BlogWebViewActivity.class), R.id.webview_ad_view);

		// the left menu's popular blogs replace the grid
		((ListView) content.findViewById(R.id.global_left_menu_list)).performItemClick(null, 1, 1);
		// Row 1 of the left menu replaces the grid with the popular blogs, whose container then
		// gets its own banner.
		waitForBanner(content, R.id.search_author_ad_view);
		// Replacing the grid destroys its banner; only membership is checked, because the log
		// holds every ad call since the previous check.
		assertTrue(adsLog().contains("destroy " + index));
		// The ad unit the blogs list's banner logs under.
		String authors = "/00000000/AD_UNIT_ID_PLACEHOLDER";
		// stop() logs nothing, so these five lifecycle steps give four entries, all for the list's
		// banner.
		main.pause().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("pause " + authors, "resume " + authors, "pause " + authors, "destroy " + authors),
				adsLog());
	}
}
