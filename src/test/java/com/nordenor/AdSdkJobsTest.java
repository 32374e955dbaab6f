/*
 * Drives the banner ads end to end against the test server's delivery endpoint. Each test asks for
 * a zone through request or requestBanner, then taps children of the returned AdView (index 0 the
 * banner, 1 the logo, 2 the action button). It checks the intents started, the web dialog's
 * WebView, the SDK's log or the tracking requests the server recorded. The server's ads give each
 * zone a banner kind and an action. The last test also covers the older WebView-based banner in
 * the app's ads package, with its link handling and its reload being cancelled by destroy.
 */
package com.nordenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.ads.DMCustomAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The embedded ad SDK as the ad network's mediation runs it: the test plays the mediation host,
 * asking the app's DMCustomAD for a zone's banner and showing the view it hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkJobsTest {
	private Activity activity;
	private final String origin = AppHarness.server.adServerUrl().replace("/delivery/", "");

	@Before
	public void setUp() {
		AppHarness.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Plays the mediation host: asks DMCustomAD for the zone's banner and shows the view handed back. */
	static AdView request(Activity activity, DMCustomAD customAd, String zone) {
		// A one-slot array lets the anonymous listener hand the view out; it is read right after
		// requestBannerAd returns, so the view must be delivered synchronously, and the banner
		// content fills it later, which is what requestBanner waits for.
		View[] received = new View[1];
		customAd.requestBannerAd(new CustomEventBannerListener() {
			@Override
			public void onReceivedAd(View view) {
				received[0] = view;
			}

			@Override
			public void onClick() {
			}
		}, activity, "DMCustomAD", zone, new AdSize(), null, null);
		activity.setContentView(received[0]);
		return (AdView) received[0];
	}

	/** As request, until the banner is in. */
	static AdView requestBanner(Activity activity, DMCustomAD customAd, String zone) {
		AdView adView = request(activity, customAd, zone);
		// Two children are the banner and the logo; the tests then expect the action button, when
		// the ad has one, at index 2.
		AppHarness.runUntil(() -> adView.getChildCount() >= 2);
		return adView;
	}

	private static boolean hasPicture(View view) {
		// A drawable is present once the view's picture has been set; the cast assumes the child
		// is an ImageView.
		return ((ImageView) view).getDrawable() != null;
	}

	@Test
	public void bannersOfEachKindShowWithTheLogoUntilCleared() {
		DMCustomAD imageAd = new DMCustomAD();
		AdView image = requestBanner(activity, imageAd, "1001");
		// Zone 1001 is an image banner, shown by an AspectImageView.
		assertTrue(image.getChildAt(0) instanceof AspectImageView);
		assertTrue(hasPicture(image.getChildAt(0)));
		assertTrue(hasPicture(image.getChildAt(1))); // the logo
		assertTrue(hasPicture(image.getChildAt(2))); // the action button
		imageAd.destroy();
		// destroy removes every child view from the AdView.
		assertEquals(0, image.getChildCount());

		AdView text = requestBanner(activity, new DMCustomAD(), "1002");
		// A text banner is one group holding the picture first and then the ad's text.
		ViewGroup textBanner = (ViewGroup) text.getChildAt(0);
		assertTrue(hasPicture(textBanner.getChildAt(0)));
		assertEquals("夏季新品 全館八折", ((TextView) textBanner.getChildAt(1)).getText().toString());
		assertTrue(hasPicture(text.getChildAt(1)));

		AdView html = requestBanner(activity, new DMCustomAD(), "1003");
		WebView htmlBanner = (WebView) html.getChildAt(0);
		// The HTML banner's WebView loads the delivery server's /html/ page for its zone, not the
		// ad's landing page.
		assertEquals(origin + "/delivery/html/1003", shadowOf(htmlBanner).getLastLoadedUrl());
		assertTrue(hasPicture(html.getChildAt(1)));
	}

	@Test
	public void actionButtonsStartTheirAppsAndSendTracking() {
		// Each row names a zone whose ad has that action, together with the expected start. For
		// most rows that is the action and data of the intent. For line it is the component class,
		// because that check reads the component. For web it is the web dialog's URL.
		String[][] cases = { // zone, action, what the button starts
				{ "1004", "email", "android.intent.action.SENDTO mailto:service%40shop.example" },
				{ "1007", "line", "android.intent.action.SEND jp.naver.line.android.activity.selectchat.SelectChatActivity" },
				{ "1005", "map", "android.intent.action.VIEW geo:0,0?q=" + android.net.Uri.encode("台北市信義區松壽路 1 號") },
				{ "1008", "sms", "android.intent.action.SENDTO sms:0912345678" },
				{ "1003", "cal", "android.intent.action.INSERT content://com.android.calendar/events" },
				{ "1001", "tel", "android.intent.action.DIAL tel:0227001234" },
				{ "1009", "app", "android.intent.action.VIEW market://details?id=com.example.shop" },
				{ "1010", "url", "android.intent.action.VIEW " + origin + "/page/ad/1010-shop" },
				{ "1011", "fb", "android.intent.action.VIEW fb://page/123456789" },
				{ "1002", "web", "web dialog " + origin + "/page/ad/1002-sale" } };
		List<String> tracks = new ArrayList<String>();
		for (String[] c : cases) {
			AdView adView = requestBanner(activity, new DMCustomAD(), c[0]);
			// The action button starts the action and also sends one tracking request to the
			// delivery server.
			adView.getChildAt(2).performClick();
			String started;
			if (c[1].equals("web")) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertTrue(dialog.isShowing());
				started = "web dialog " + shadowOf(adView.webView).getLastLoadedUrl();
			} else {
				Intent intent = shadowOf(activity).getNextStartedActivity();
				started = intent.getAction() + " " + (c[1].equals("line") ? intent.getComponent().getClassName() : intent.getData());
			}
			assertEquals(c[1], c[2], started);
			// The server stores any delivery request other than ad as its first query word and the
			// text between &p= and &device=, so each expected track is the action and the zone's
			// page URL.
			tracks.add(c[1] + " " + origin + "/page/ad/" + c[0]);
			// Waiting after each click keeps the recorded tracks in click order for the comparison
			// after the loop.
			AppHarness.runUntil(() -> AppHarness.server.adTracks().size() == tracks.size());
		}
		List<String> recorded = new ArrayList<String>();
		for (ApiServer.AdTrack track : AppHarness.server.adTracks())
			recorded.add(track.toString());
		assertEquals(tracks, recorded);
	}

	@Test
	public void webDialogButtonsAndBackKey() {
		AdView adView = requestBanner(activity, new DMCustomAD(), "1001");
		adView.getChildAt(0).performClick(); // the banner: its URL type is "web"
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = adView.webView;
		assertEquals(origin + "/page/ad/1001", shadowOf(page).getLastLoadedUrl());
		// The bar with id 2 holds back, forward, reload and close, in that order.
		ViewGroup bar = (ViewGroup) dialog.findViewById(2);
		View previous = bar.getChildAt(0), next = bar.getChildAt(1), reload = bar.getChildAt(2);

		// the web view's part: the page, then a link the user followed on it
		shadowOf(page).pushEntryToHistory(origin + "/page/ad/1001");
		shadowOf(page).pushEntryToHistory(origin + "/page/ad/1001-more");
		// Each bar button is checked only by its call count on the web view, not by the page it
		// ends on.
		previous.performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		next.performClick();
		assertEquals(1, shadowOf(page).getGoForwardInvocations());
		reload.performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history left, back is passed to the web view's goBack and the dialog stays open.
		dialog.dispatchKeyEvent(back);
		assertEquals(2, shadowOf(page).getGoBackInvocations());
		assertTrue(dialog.isShowing());
		dialog.dispatchKeyEvent(back); // nothing left to go back to
		assertFalse(dialog.isShowing());

		// Tapping the banner again shows a new dialog, so the close button is looked up on that
		// one.
		adView.getChildAt(0).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((ViewGroup) again.findViewById(2)).getChildAt(3).performClick(); // close
		assertFalse(again.isShowing());
	}

	@Test
	public void anErrorReplyFailsQuietlyAndATaskRunsWithItsRequestPassedAlone() {
		AdView adView = request(activity, new DMCustomAD(), "9999"); // no such zone: an error reply without "item"
		// The failure message is the second log under the SDK's tag, and no banner or logo is
		// added.
		AppHarness.runUntil(() -> ShadowLog.getLogsForTag("AdNexus AD").size() == 2);
		assertEquals("Load ad failed", ShadowLog.getLogsForTag("AdNexus AD").get(1).msg);
		assertEquals(0, adView.getChildCount());

		// A tracking request built by hand and run with null as the task's second argument,
		// checking that the task needs nothing but the request.
		AdRequest track = new AdRequest(new GuardToken());
		track.query = "";
		track.parserType = ParserType.ParserFeeBack;
		// The delivery URL with view as its first query word; the server records every non-ad
		// delivery request as a track, so one track appearing shows it was sent.
		track.baseUrl = AdView.deliveryUrl() + "?view&p=raw&device=android";
		new AdRequestTask(activity, null).execute(track);
		AppHarness.runUntil(() -> AppHarness.server.adTracks().size() == 1);
	}

	@Test
	public void adPagesLinkingToNoInstalledAppStayAndTheFallbackBannerStopsReloadingWhenDestroyed() {
		AdView adView = requestBanner(activity, new DMCustomAD(), "1001");
		adView.getChildAt(0).performClick(); // the web dialog
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, so this checks that a link to no installed app is caught and still
		// reported as handled.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(shadowOf(adView.webView).getWebViewClient().shouldOverrideUrlLoading(adView.webView, "nosuchapp://page"));
		adView.dialog.dismiss();
		// Runs main-looper tasks due within the next second, so the empty-schedule check at the
		// end concerns the fallback banner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// the fallback banner of older Androids, with no network so that it fetches nothing
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		com.misatia.fashionblogs.ads.AdView fallback = new com.misatia.fashionblogs.ads.AdView(activity);
		fallback.setCustomListener(new CustomEventBannerListener() {
			@Override
			public void onReceivedAd(View view) {
			}

			@Override
			public void onClick() {
			}
		});
		fallback.Request(activity, 1001);
		// Like the SDK's dialog, the fallback banner returns true for a link no app can open
		// instead of failing.
		assertTrue(shadowOf(fallback).getWebViewClient().shouldOverrideUrlLoading(fallback, "nosuchapp://page"));
		fallback.SetIsReloadAd(true);
		fallback.ReloadAdWaitTime(); // as each finished load does
		fallback.destroy();
		// An empty main-looper schedule shows destroy dropped the reload that ReloadAdWaitTime
		// queued.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
