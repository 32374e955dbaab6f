/*
 * Each test fetches a zone through AdSdkJobsTest's helpers and taps a child of the returned
 * AdView. It then reads what the tap left behind: the activity started, the URL last loaded into
 * the web dialog, the clipboard, the SDK's log or the tracking requests on the test server.
 */
package com.nordenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;
import android.webkit.WebView;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.ads.DMCustomAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The ad SDK's rules: what a banner tap opens, what is copied and tracked, and the failure path. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private Activity activity;
	/**
	 * The test server's scheme and host, which prefix every ad page URL it hands out.
	 */
	private final String origin = AppHarness.server.adServerUrl().replace("/delivery/", "");

	@Before
	public void setUp() {
		AppHarness.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String webDialogUrl(AdView adView) {
		// Asserts a dialog is showing before the URL is read from the AdView's dialog web view.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return shadowOf(adView.webView).getLastLoadedUrl();
	}

	@Test
	public void bannerTapsOpenByUrlTypeCopyTrackedAdsAndAreNotTracked() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// "url": the browser, and an ad without tracking copies nothing
		AdView browser = AdSdkJobsTest.requestBanner(activity, new DMCustomAD(), "1004");
		browser.getChildAt(0).performClick();
		// An ad whose URL type is url starts an outside activity with the banner page as its data.
		assertEquals(origin + "/page/ad/1004", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(clipboard.hasPrimaryClip());

		// "web": the web dialog; the tracked ad leaves "appID!time!bannerCode" on the clipboard
		AdView web = AdSdkJobsTest.requestBanner(activity, new DMCustomAD(), "1001");
		web.getChildAt(1).performClick(); // the logo opens the banner too
		assertEquals(origin + "/page/ad/1001", webDialogUrl(web));
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		// The time is a number that changes from run to run, so only its digits are checked.
		assertTrue(copied, copied.matches("com\\.example\\.shop!\\d+!AD1001"));

		// a link tapped in the HTML banner opens the banner as a tap does, and the banner stays
		AdView html = AdSdkJobsTest.requestBanner(activity, new DMCustomAD(), "1003");
		WebView htmlBanner = (WebView) html.getChildAt(0);
		// True means the banner's own web view does not follow the link; the web dialog shows the
		// page instead.
		assertTrue(shadowOf(htmlBanner).getWebViewClient().shouldOverrideUrlLoading(htmlBanner, origin + "/page/ad/1003"));
		assertEquals(origin + "/page/ad/1003", webDialogUrl(html));

		// None of these taps sent a tracking request; in AdSdkJobsTest only the action button
		// does.
		assertTrue(AppHarness.server.adTracks().isEmpty());
	}

	@Test
	public void noButtonWithoutAnActionAndNothingWithoutANetwork() {
		AdView plain = AdSdkJobsTest.requestBanner(activity, new DMCustomAD(), "1006");
		assertEquals(2, plain.getChildCount()); // the banner and the logo

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike the error reply, which logs once before failing, here the failure message is the
		// first log.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AdView adView = AdSdkJobsTest.request(activity, new DMCustomAD(), "1001");
		AppHarness.runUntil(() -> !ShadowLog.getLogsForTag("AdNexus AD").isEmpty());
		assertEquals("Load ad failed", ShadowLog.getLogsForTag("AdNexus AD").get(0).msg);
		assertEquals(0, adView.getChildCount());
	}

	@Test
	public void calendarEventTimesAndWebDialogLinksToOtherApps() throws Exception {
		AdView adView = AdSdkJobsTest.requestBanner(activity, new DMCustomAD(), "1003");
		// Zone 1003's action button adds a calendar event; its title, description and times arrive
		// as intent extras.
		adView.getChildAt(2).performClick();
		Intent event = shadowOf(activity).getNextStartedActivity();
		// The expected times are parsed in the JVM's default zone, so the ad's event times are
		// expected to be read as local time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		assertEquals("快閃店開幕", event.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("信義區快閃店 開幕活動", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
		assertEquals(format.parse("2030-05-01 10:00:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(format.parse("2030-05-01 18:00:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

		adView.getChildAt(1).performClick(); // the logo: the banner's page in the web dialog
		WebView page = adView.webView;
		// web links stay in the dialog; others go to their apps
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, origin + "/page/ad/1003-more"));
		// The tel link is handed to an outside activity with the URI as its data, and the dialog
		// keeps its page.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0227001234"));
		assertEquals("tel:0227001234", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
