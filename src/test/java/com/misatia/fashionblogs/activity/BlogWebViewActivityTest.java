/*
 * Tests the rules of BlogWebViewActivity on a screen opened directly with the extras the grid
 * passes: the stall watchdog and its help dialog, the rollback of bookmark and follow when
 * requests fail, and the rate dialog without an app store. It also checks that full progress ends
 * loading on BrowserActivity and QActivityDetailActivity. setUp runs a launch first, because the
 * article reads the view_optimize list that startup stores.
 */
package com.misatia.fashionblogs.activity;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.AppHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The rules the article screen's jobs rest on, on a screen opened with the grid's extras. */
@RunWith(RobolectricTestRunner.class)
public class BlogWebViewActivityTest {
	@Before
	public void setUp() {
		AppHarness.reset();
		// the app's start stores the server's view_optimize list, which the article reads
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Waits until startup has stored the list.
		runUntil(() -> FashionBlogsApp.getObject("view_optimize") != null);
	}

	private static BlogWebViewActivity open() {
		// The page path replaces the API suffix of the harness server's address, so the article
		// loads from the same server: a base ending in "api_v1_1/" ends in "page/mina/29" instead.
		String url = server.baseUrl().replace("api_v1_1/", "page/mina/29");
		// One address serves as url, desktop_url and share_url, for blog 29 by author 1.
		Intent intent = new Intent().putExtra("blog_id", "29").putExtra("author_id", "1").putExtra("url", url)
				.putExtra("desktop_url", url).putExtra("share_url", url).putExtra("author_name", "Mina 米娜");
		return Robolectric.buildActivity(BlogWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void theSecondStallWhileOnlineShowsTheHelpDialog() {
		BlogWebViewActivity article = open();
		// no stall while the page loads, nor while offline
		ProgressWatchdog watchdog = new ProgressWatchdog(article);
		article.webViewProgressBar.setProgress(30);
		// At progress 30 the page is still loading, so this run counts no stall.
		watchdog.run();
		article.webViewProgressBar.setProgress(0);
		ConnectivityManager network = (ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network means offline, so this run counts nothing either; the saved info
		// is put back afterwards.
		shadowOf(network).setActiveNetworkInfo(null);
		watchdog.run();
		shadowOf(network).setActiveNetworkInfo(online);
		// startCount is a static field of the application, so it counts stalls across article
		// screens.
		assertEquals(0, FashionBlogsApp.startCount);

		// the screen's own check after 5 s counts a stall; a page start forgets it
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(1, FashionBlogsApp.startCount);
		// onPageStarted through the screen's own WebViewClient clears the stall, so the hand run
		// finds none and no dialog shows.
		shadowOf(article.webView).getWebViewClient().onPageStarted(article.webView, article.url, null);
		watchdog.run();
		assertNull(ShadowDialog.getLatestDialog());

		// the next screen stalls too: the help dialog, whose button opens the help page
		BlogWebViewActivity next = open();
		// This stall is the second one counted, which brings up the help dialog.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// OK closes the dialog and starts a view of the help page.
		help.findViewById(R.id.dialog_button_ok).performClick();
		assertFalse(help.isShowing());
		assertEquals("http://app.blogreader.example/help/restart", shadowOf(next).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedRequestsPutTheBookmarkAndTheFollowBack() {
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		// Logged in, so that the bookmark and follow requests go to the server.
		runUntil(FashionBlogsApp::isLoggedIn);
		BlogWebViewActivity article = open();
		// From here on the harness server fails requests.
		server.setBusy(true);

		article.findViewById(R.id.action_bar_bookmark_btn).performClick();
		// The flag flips at once, before the request answers; the failure puts it back.
		assertTrue(article.isBookmarked);
		runUntil(() -> !article.isBookmarked);
		ImageView icon = article.findViewById(R.id.action_bar_bookmark_img);
		// The icon is set back to the add drawable.
		assertEquals(R.drawable.favorite_add, shadowOf(icon.getDrawable()).getCreatedFromResId());

		article.onMenuItemClick(new RoboMenuItem(2)); // follow
		assertTrue(article.isFollowing);
		runUntil(() -> !article.isFollowing);
		// Set by hand so the unfollow starts from following; its failure must restore true.
		article.isFollowing = true;
		article.onMenuItemClick(new RoboMenuItem(3)); // unfollow
		assertFalse(article.isFollowing);
		runUntil(() -> article.isFollowing);
	}

	@Test
	public void rateWithNoAppStoreStillClosesTheArticle() {
		// Unresolved intents now fail, so no app store can take the rate link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		BlogWebViewActivity article = open();
		// onOk with a bare Dialog must still finish the article.
		new BlogRateDialogListener(article).onOk(new Dialog(article));
		assertTrue(article.isFinishing());
	}

	@Test
	public void fullProgressEndsTheLoadingOfTheBrowserAndTheEventPage() {
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
				new Intent().putExtra("current_url", "http://shop.example/")).setup().get();
		// Loading is set by hand so that progress 100 has something to end.
		browser.setLoading(true);
		shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
		assertFalse(browser.loading);
		QActivityDetailActivity event = Robolectric.buildActivity(QActivityDetailActivity.class,
				new Intent().putExtra("activity_id", "1").putExtra("activity_title", "送禮")).setup().get();
		event.setLoading(true);
		shadowOf(event.webView).getWebChromeClient().onProgressChanged(event.webView, 100);
		assertFalse(event.loading);
	}
}
