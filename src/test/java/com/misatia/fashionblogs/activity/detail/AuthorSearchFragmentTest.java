/*
 * Tests the popular bloggers' list inside ContentActivity: which tab it shows and the tab counts
 * across recreation, how a row whose follow state went stale on the server settles without a
 * message, and that a bare list recreated loads all bloggers. Helpers from BloggerJobsTest log in,
 * follow through the server, open the list and read rows, labels and texts. bloggersLoggedIn()
 * combines them into the common start, with one blogger followed.
 */
package com.misatia.fashionblogs.activity.detail;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.BloggerJobsTest.follow;
import static com.misatia.fashionblogs.BloggerJobsTest.label;
import static com.misatia.fashionblogs.BloggerJobsTest.list;
import static com.misatia.fashionblogs.BloggerJobsTest.rowButton;
import static com.misatia.fashionblogs.BloggerJobsTest.rows;
import static com.misatia.fashionblogs.BloggerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.BloggerJobsTest;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.base.FashionBlogsApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthorSearchFragmentTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	/** Logged in, with Chloe followed: the main screen on the popular bloggers' list. */
	private static ActivityController<ContentActivity> bloggersLoggedIn() {
		// Logged in before the launch, so the main screen starts with a session.
		BloggerJobsTest.logIn();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		runUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent intent = shadowOf(launch).getNextStartedActivity();
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
		// Follows blogger 3 before the list opens, so its counts include that follow.
		follow(controller.get(), true, "3");
		BloggerJobsTest.openBloggers(controller.get());
		// Waits until the following tab reports the single follow.
		runUntil(() -> text(controller.get(), R.id.list_author_tab_following_text).equals("已關注(1)"));
		return controller;
	}

	@Test
	public void theSelectedTabComesBackAfterRecreation() {
		ActivityController<ContentActivity> controller = bloggersLoggedIn();
		controller.get().findViewById(R.id.list_author_tab_not_following).performClick();
		// Ten rows, one page of the bloggers not followed.
		runUntil(() -> rows(list(controller.get())).size() == 10);

		controller.recreate();
		ContentActivity again = controller.get();
		// The fragment is rebuilt after recreate, so wait both for its list view and for its rows.
		runUntil(() -> again.findViewById(R.id.search_author_author_list) != null && rows(list(again)).size() == 10);
		assertTrue(again.findViewById(R.id.list_author_tab_not_following).isSelected());
		assertFalse(again.findViewById(R.id.list_author_tab_all).isSelected());
		assertFalse(rows(list(again)).contains("Chloe 克蘿伊"));
		// the counts come back with it, and the filtered page leaves them be
		assertEquals("全部(12)", text(again, R.id.list_author_tab_all_text));
		assertEquals("已關注(1)", text(again, R.id.list_author_tab_following_text));
		// 1 followed plus 11 not followed make up the 12 shown for all.
		assertEquals("未關注(11)", text(again, R.id.list_author_tab_not_following_text));

		again.findViewById(R.id.list_author_tab_following).performClick();
		runUntil(() -> rows(list(again)).size() == 1);
		// A second recreate must keep the following tab as well.
		controller.recreate();
		ContentActivity third = controller.get();
		runUntil(() -> third.findViewById(R.id.search_author_author_list) != null
				&& rows(list(third)).toString().equals("[Chloe 克蘿伊]"));
		assertTrue(third.findViewById(R.id.list_author_tab_following).isSelected());
	}

	@Test
	public void aStaleRowSettlesOnTheServersAnswerWithoutAToast() {
		ActivityController<ContentActivity> controller = bloggersLoggedIn();
		ContentActivity content = controller.get();
		// followed elsewhere meanwhile: the server answers 41, taken as followed
		follow(content, true, "1");
		rowButton(list(content), 0).performClick();
		runUntil(() -> label(rowButton(list(content), 0)).equals("已關注"));
		// The counts move by one: following 1 to 2, not following 11 to 10.
		assertEquals("已關注(2)", text(content, R.id.list_author_tab_following_text));
		assertEquals("未關注(10)", text(content, R.id.list_author_tab_not_following_text));

		// unfollowed elsewhere meanwhile: 42, taken as not followed
		follow(content, false, "1");
		rowButton(list(content), 0).performClick();
		runUntil(() -> label(rowButton(list(content), 0)).equals("關注"));
		assertEquals("已關注(1)", text(content, R.id.list_author_tab_following_text));
		// Neither settled answer shows a toast.
		assertNull(ShadowToast.getLatestToast());
		// Only blogger 3 stays followed on the server, since 1 was followed and then unfollowed.
		assertEquals("[3]", AppHarness.server.follows(com.misatia.fashionblogs.base.FashionBlogsApp.getSessionUserId()).toString());
	}

	@Test
	public void aBareListRecreatedLoadsAllBloggers() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		runUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
		// Index 0 of the left menu is preselected through the extras.
		Intent intent = shadowOf(launch).getNextStartedActivity().putExtra("left_menu_selected_index", 0);
		FashionBlogsApp.setRestored(false); // the app's state not restored: new screens stay bare
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
		// the bare grid gives way to the bare bloggers' list
		((ListView) controller.get().findViewById(R.id.global_left_menu_list)).performItemClick(null, 1, 0);
		runUntil(() -> controller.get().findViewById(R.id.search_author_author_tab_bar) != null);
		// Even with no restored app state, the recreated screen fills the list with a page of 10.
		controller.recreate();
		runUntil(() -> rows(list(controller.get())).size() == 10);
	}
}
