package com.misatia.fashionblogs.activity;

import static com.misatia.fashionblogs.AccountJobsTest.tapPreference;
import static com.misatia.fashionblogs.AccountJobsTest.texts;
import static com.misatia.fashionblogs.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.fashionblogs.AccountJobsTest;
import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.AppStart;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.view.MessageDialog;

import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules the account jobs rest on: login failures, the settings' branches, the gift badge. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void loginFailuresEndTheLoginScreen() {
		// the server refuses the sign-in (an account without an id gives an empty Facebook id)
		System.setProperty("facebook.account", ":Nobody");
		// System properties are shared by the whole JVM, so the finally clears this one even when
		// an assertion fails.
		try {
			FacebookLoginActivity login = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
			runUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
			MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
			// texts() joins the dialog's texts line by line; spaces are stripped so only the words
			// and their order count.
			assertEquals("登入失敗\n請再試一次\n確定\n", texts(dialog.findViewById(R.id.widget_dialog_bg)).replace(" ", ""));
			// The login screen stays open while the dialog shows and finishes only through its OK
			// button.
			assertFalse(login.isFinishing());
			dialog.findViewById(R.id.dialog_button_ok).performClick();
			assertTrue(login.isFinishing());
			assertFalse(dialog.isShowing());
			assertFalse(FashionBlogsApp.isLoggedIn());

			// the Facebook sign-in itself fails
			System.setProperty("facebook.account", "");
			FacebookLoginActivity failed = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
			runUntil(failed::isFinishing);
			assertEquals("連接 Facebook 失敗，請稍後再試", AccountJobsTest.toast());
			// No user was recorded on the server for the empty id.
			assertNull(AppHarness.server.userIdFor(""));
		} finally {
			System.clearProperty("facebook.account");
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void settingsOfferANewerVersionAndTheFacebookPageOnTheWeb() {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Startup stores the server's version map; the test waits for it and then edits it in
		// place to claim 2.3 against the installed 2.2, an unchecked cast that is why the method
		// suppresses warnings.
		runUntil(() -> FashionBlogsApp.getObject("version") != null);
		((HashMap<String, Object>) FashionBlogsApp.getObject("version")).put("latest_app_version", "2.3");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		String shown = texts(settings.getListView());
		// The shown text is the assertion's message, so a failure prints it.
		assertTrue(shown, shown.contains("當前版本 v2.2\n") && !shown.contains("已是最新版本"));
		tapPreference(settings, "upgrade_app");
		// The upgrade preference opens the Play Store entry for the app's own package.
		assertEquals("market://details?id=com.misatia.fashionblogs", shadowOf(settings).getNextStartedActivity().getDataString());

		// no app takes fb:// links: the page opens in a browser
		Application app = RuntimeEnvironment.getApplication();
		// checkActivities(true) makes startActivity fail for intents that nothing resolves, so the
		// only way out for the link is the browser registered below.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		tapPreference(settings, "facebook");
		assertEquals(web.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void giftBadgeCountsTheEventsSinceTheListWasLastOpened() {
		// the list was last opened three days ago: two events started since
		FashionBlogsApp.saveLastOpenActivity(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
		ContentActivity content = AppStart.launchToGrid();
		TextView navBubble = content.findViewById(R.id.action_bar_nav_bubble);
		// The action bar bubble shows the number of events started since the saved date.
		assertEquals("2", navBubble.getText().toString());
		ListView menu = content.findViewById(R.id.global_left_menu_list);
		content.findViewById(R.id.action_bar_nav).performClick(); // the left menu opens
		// The menu rows appear only after it opens; row 3 is the one carrying the badge.
		runUntil(() -> menu.getChildCount() > 3);
		assertEquals(View.VISIBLE, menu.getChildAt(3).findViewById(R.id.list_left_menu_bubble).getVisibility());

		// Opening that row saves a new visit, which hides both the row's bubble and the action
		// bar's.
		AccountJobsTest.tapMenuRow(content, 3);
		runUntil(() -> menu.getChildAt(3).findViewById(R.id.list_left_menu_bubble).getVisibility() == View.GONE);
		assertEquals(View.GONE, navBubble.getVisibility());

		// the next start asks for the events since that visit: none
		ContentActivity again = AppStart.launchToGrid();
		// The relaunched screen keeps its badge hidden.
		assertEquals(View.GONE, again.findViewById(R.id.action_bar_nav_bubble).getVisibility());
	}

	@Test
	public void aboutUsKeepsOnePageThroughRecreation() {
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		// recreate() destroys and rebuilds the activity with its saved state; restored fragments
		// plus a freshly added one would make two.
		about.recreate();
		assertEquals(1, about.get().getSupportFragmentManager().getFragments().size());
	}
}
