/*
 * Tests how NotificationActivity turns a push payload's action JSON into a started screen. tap()
 * builds the intent GCMIntentService would attach, opened() wraps an action in it and returns the
 * intent started, and describe() flattens that intent into a string to compare. Each action type
 * is checked against its screen and extras, and the menu and category targets are followed through
 * a restart of LaunchActivity. Payloads without a usable target open something only while
 * LaunchActivity.appDestroyed is true.
 */
package com.misatia.fashionblogs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.AppStart;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.view.MasonryTopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push payload's targets, as NotificationActivity opens them from the notification's extras. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	@Before
	public void setUp() {
		AppHarness.reset();
		// appDestroyed is static, so it is reset here to keep one test's value from steering the
		// next.
		LaunchActivity.appDestroyed = false;
	}

	/** Taps a notification whose payload "extra" is the given JSON, as GCMIntentService builds it. */
	private static NotificationActivity tap(String extra) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
				.putExtra("json_extra", extra);
		return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
	}

	private static Intent opened(String action) {
		NotificationActivity activity = tap("{\"action\":" + action + "}");
		// The notification screen finishes every time; a null result means it started nothing.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String describe(Intent intent) {
		Bundle extras = intent.getExtras();
		// Explicit intents print their short class name, others their action and data; the extras
		// follow in key order through the TreeSet, so the strings are stable. For type 5 this
		// gives the class name, then " tag_id=1 tag_name=" and the tag.
		StringBuilder text = new StringBuilder(intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
				: intent.getComponent().getShortClassName());
		for (String key : new java.util.TreeSet<String>(extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()))
			text.append(' ').append(key).append('=').append(extras.get(key));
		return text.toString();
	}

	@Test
	public void eachTargetTypeOpensItsScreen() {
		assertEquals("android.intent.action.VIEW http://shop.example/sale",
				describe(opened("{\"type\":1,\"url\":\"http://shop.example/sale\"}")));
		assertEquals(".activity.BlogWebViewActivity author_id=2 blog_id=30",
				describe(opened("{\"type\":2,\"blog_id\":\"30\",\"author_id\":\"2\"}")));
		String author = describe(opened("{\"type\":3,\"author_id\":\"2\",\"nickname\":\"Yuki 小雪\","
				+ "\"blog_name\":\"小雪的日常穿搭\",\"is_following\":true}"));
		// Only the two ends are pinned, since keys that sort between blog_name and is_following
		// are not checked.
		assertTrue(author, author.startsWith(".activity.AuthorBlogActivity author_id=2 blog_name=小雪的日常穿搭 "));
		assertTrue(author, author.endsWith(" is_following=true nickname=Yuki 小雪"));
		assertEquals(".activity.SearchAuthorActivity keywords=小雪",
				describe(opened("{\"type\":4,\"keywords\":\"小雪\"}")));
		assertEquals(".activity.SearchBlogActivity tag_id=1 tag_name=街拍",
				describe(opened("{\"type\":5,\"tag_id\":\"1\",\"tag_name\":\"街拍\"}")));

		// a left-menu row and a category restart the app on them
		Intent menu = opened("{\"type\":6,\"menu_name\":\"送禮活動\"}");
		assertEquals(".activity.LaunchActivity pre_select_left_menu_name=送禮活動", describe(menu));
		// Relaunching with that intent preselects the named row, whose name becomes the title.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, menu).setup().get();
		ContentActivity content = AppHarness.startNext(launch, ContentActivity.class);
		assertEquals("送禮活動", ((TextView) content.findViewById(R.id.action_bar_title)).getText().toString());

		Intent category = opened("{\"type\":7,\"menu_name\":\"閱讀文章\",\"cat_name\":\"美妝保養\"}");
		launch = Robolectric.buildActivity(LaunchActivity.class, category).setup().get();
		content = AppHarness.startNext(launch, ContentActivity.class);
		AppStart.firstPage(content);
		// The category name selects tab 3 of the top bar once the first page is in.
		assertEquals(3, ((MasonryTopBar) content.findViewById(R.id.masonry_top_bar)).getSelectedIndex());
	}

	@Test
	public void payloadsWithoutATargetOpenTheAppOnlyWhenItIsNotRunning() {
		assertNull(opened("{\"type\":9}"));
		assertNull(opened("{\"type\":2,\"author_id\":\"2\"}")); // no blog_id: nothing opens
		// Text that is not JSON also just finishes the screen.
		assertTrue(tap("not json").isFinishing());
		LaunchActivity.appDestroyed = true;
		// Once the app is marked destroyed, a payload without a target restarts it at
		// LaunchActivity with no extras.
		assertEquals(".activity.LaunchActivity", describe(opened("{\"type\":9}")));
		// Reset here as well as in setUp.
		LaunchActivity.appDestroyed = false;
	}
}
