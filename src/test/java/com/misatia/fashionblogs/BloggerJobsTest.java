/*
 * Drives the popular-bloggers list, the blogger search screen and the author screen under
 * Robolectric, against the server that AppHarness.reset prepares before each test. Most tests
 * reach the grid with AppStart.launchToGrid and open the bloggers row of the left menu, then read
 * state back through the static helpers: row nicknames from the adapter, footer text from its last
 * item, and button labels from the rows. Changes are made either by tapping views or by calling
 * AuthorApi directly, and every asynchronous result is waited for with runUntil and a condition.
 */
package com.misatia.fashionblogs;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.a.a_2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.fashionblogs.activity.AuthorBlogActivity;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.SearchAuthorActivity;
import com.misatia.fashionblogs.adapter.AuthorAdapter;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.api.AuthorApi;
import com.misatia.fashionblogs.view.FollowButton;
import com.misatia.fashionblogs.view.LoginDialog;
import com.misatia.fashionblogs.view.PullToRefreshPLAListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloggerJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, so follows, login state and stored objects from one test cannot
		// shift the tab counts that the next test asserts.
		AppHarness.reset();
	}

	/** Left menu row 1, until the list's first page is in. */
	public static ListView openBloggers(ContentActivity content) {
		ListView menu = content.findViewById(R.id.global_left_menu_list);
		// The click goes straight to the list's item-click handling with no row view, so the menu
		// does not need to be open or laid out first.
		menu.performItemClick(null, 1, 0);
		// Waits both for the list view to exist, because the bloggers fragment's view appears only
		// after the looper runs, and for at least one Author row, so callers never see the list
		// before its first page has arrived.
		runUntil(() -> content.findViewById(R.id.search_author_author_list) != null
				&& rows(list(content)).size() > 0);
		return list(content);
	}

	public static ListView list(Activity activity) {
		// The id names the PullToRefreshListView wrapper. The ListView whose adapter holds the
		// rows is its refreshable view, so every row and footer lookup in this class goes through
		// here.
		return ((PullToRefreshListView) activity.findViewById(R.id.search_author_author_list)).getRefreshableView();
	}

	/** The nicknames of the list's rows. */
	public static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter, as before the first load, gives an empty list. Items that are not
		// Author, such as a footer item, are skipped, so the size counts authors only.
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof Author)
				names.add(((Author) a.getItem(i)).getNickname());
		return names;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String footer(android.widget.AbsListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is taken to be the adapter's last item and is rendered fresh with no
		// convertView. Hidden footer text reads as an empty string, so waits for a footer message
		// keep polling until that message is actually visible.
		TextView t = a.getView(a.getCount() - 1, null, list).findViewById(R.id.list_footer_text);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// One gesture sharing a single down time: down at y 10, moves to 60 and then 200, and up
		// at 200, with events 20 ms apart. That is a 190-pixel downward drag at x 50.
		float[] ys = { 10, 60, 200, 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
	}

	/** Follows or unfollows through the app's own API class, as another screen would. */
	public static void follow(Activity activity, boolean on, String... authorIds) {
		for (String id : authorIds) {
			// A one-element array lets the anonymous callback set a flag that the lambda below
			// reads, since captured locals must be effectively final.
			boolean[] done = new boolean[1];
			ApiCallback callback = new ApiCallback() {
				public void onSuccess(Object data) { done[0] = true; }
				// A server error throws out of the callback with the server's message, so the test
				// fails at once instead of waiting on a flag that never gets set.
				public void onError(int code, String message) { throw new AssertionError(message); }
			};
			if (on)
				new AuthorApi(activity).followAuthor(id, callback);
			else
				new AuthorApi(activity).unfollowAuthor(id, callback);
			// Each id is confirmed before the next request is sent, so the follows reach the
			// server in the order given.
			runUntil(() -> done[0]);
		}
	}

	public static void logIn() {
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		// setup() only takes the login activity through create, start and resume. The login
		// completes on later looper turns, so the wait is on the app's logged-in flag rather than
		// on the activity.
		runUntil(FashionBlogsApp::isLoggedIn);
	}

	/** The follow button in the row at the position. */
	public static FollowButton rowButton(ListView list, int position) {
		// getChildAt counts only the rows that are laid out, so the adapter position is shifted by
		// the first visible position. For example, position 3 with row 2 first visible reads child
		// 1.
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.list_author_follow_btn);
	}

	public static String label(FollowButton button) {
		return ((TextView) button.findViewById(R.id.follow_btn_text)).getText().toString();
	}

	/** The author screen's grid, once its first page is in. */
	private static a_2 authorGrid(AuthorBlogActivity screen) {
		a_2 grid = (a_2) ((PullToRefreshPLAListView) screen.findViewById(R.id.masonry_container)).getRefreshableView();
		// The adapter alone is not enough: the grid must hold more than one child before its first
		// page counts as in.
		runUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
		return grid;
	}

	@Test
	public void popularBloggersListsTheServersAuthorsWithTabsAndCounts() {
		// Logged out here, because setUp has just reset the harness.
		ContentActivity content = AppStart.launchToGrid();
		ListView list = openBloggers(content);
		// logged out: all authors, a page of 10, only the all tab counted
		assertEquals(10, rows(list).size());
		assertEquals("Mina 米娜", rows(list).get(0));
		assertEquals("全部(12)", text(content, R.id.list_author_tab_all_text));
		assertEquals("已關注", text(content, R.id.list_author_tab_following_text));

		// Selecting index 9, the last row of the first page of 10, makes the list load its next
		// page. With 12 authors in all, that page brings the remaining 2, giving 12 rows.
		list.setSelection(9);
		runUntil(() -> rows(list).size() == 12);
		assertEquals("Ruby 露比", rows(list).get(11));
		// The no-more footer can appear after the rows do, so it is waited for separately.
		runUntil(() -> footer(list).equals("沒有更多了"));

		// pull to refresh from the top: the first page again
		list.setSelection(0);
		// The pull is dispatched only once row 0 sits flush with the list's top edge, so the
		// gesture starts from the very top of the list.
		runUntil(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
		pull(content.findViewById(R.id.search_author_author_list));
		runUntil(() -> rows(list).size() == 10);

		// logged out, the following tab asks for a login; log in through it
		content.findViewById(R.id.list_author_tab_following).performClick();
		LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View login = dialog.findViewById(R.id.dialog_btn_login);
		long t = SystemClock.uptimeMillis();
		// The login button gets a complete down/up touch pair at (5,5), 50 ms apart, rather than a
		// performClick.
		login.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		login.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The FacebookLoginActivity that the tap started is run through the harness; the login
		// that the wait below depends on goes through it.
		AppHarness.startNext(content, FacebookLoginActivity.class);
		// logged in, the app reloads the screen: the tabs get their counts
		runUntil(() -> FashionBlogsApp.isLoggedIn() && !dialog.isShowing()
				&& text(content, R.id.list_author_tab_following_text).equals("已關注(0)"));
		// 0 followed plus 12 not followed adds up to the 12 shown on the all tab.
		assertEquals("未關注(12)", text(content, R.id.list_author_tab_not_following_text));

		// nobody followed yet: the following tab is empty
		content.findViewById(R.id.list_author_tab_following).performClick();
		runUntil(() -> footer(list(content)).equals("找不到部落格"));
		assertEquals(0, rows(list(content)).size());

		// These follows bypass the list and go through AuthorApi. The list learns of them only
		// when a tab click reloads it, which is why the all tab is clicked before the counts are
		// awaited.
		follow(content, true, "3", "5");
		content.findViewById(R.id.list_author_tab_all).performClick();
		runUntil(() -> text(content, R.id.list_author_tab_following_text).equals("已關注(2)"));
		// 12 authors minus the 2 just followed.
		assertEquals("未關注(10)", text(content, R.id.list_author_tab_not_following_text));
		content.findViewById(R.id.list_author_tab_following).performClick();
		runUntil(() -> rows(list(content)).size() == 2);
		// Ids 3 and 5, in the order they were followed.
		assertEquals("[Chloe 克蘿伊, Iris 愛麗絲]", rows(list(content)).toString());
		content.findViewById(R.id.list_author_tab_not_following).performClick();
		// A page of 10 rows alone could still be the all tab's earlier page, so the wait also
		// requires Chloe to be gone before the not-following list counts as loaded.
		runUntil(() -> rows(list(content)).size() == 10 && !rows(list(content)).contains("Chloe 克蘿伊"));
		assertFalse(rows(list(content)).contains("Iris 愛麗絲"));
	}

	@Test
	public void followButtonsFollowAndUnfollowThroughTheServer() {
		logIn();
		// The session user's id keys the server's follow records, which are read back below.
		String user = FashionBlogsApp.getSessionUserId();
		ContentActivity content = AppStart.launchToGrid();
		openBloggers(content);
		// A following count of 0 shows that the logged-in tab counts have arrived before any
		// button is read.
		runUntil(() -> text(content, R.id.list_author_tab_following_text).equals("已關注(0)"));

		FollowButton mina = rowButton(list(content), 0);
		assertEquals("關注", label(mina));
		mina.performClick();
		// The button is looked up again instead of reusing mina, because row views can be replaced
		// when the list redraws.
		runUntil(() -> label(rowButton(list(content), 0)).equals("已關注"));
		// Mina is author 1. The server must now hold exactly that one follow for this user.
		assertEquals("[1]", AppHarness.server.follows(user).toString());
		assertEquals("已關注(1)", text(content, R.id.list_author_tab_following_text));
		assertEquals("未關注(11)", text(content, R.id.list_author_tab_not_following_text));

		// a server error: a toast, and the button as it was
		AppHarness.server.setBusy(true);
		// With the server busy, this follow fails. The toast's text is read from its custom view,
		// and the button must fall back to its unfollowed label.
		rowButton(list(content), 1).performClick();
		runUntil(() -> ShadowToast.getLatestToast() != null
				&& "系統繁忙，請稍後再試".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
		runUntil(() -> label(rowButton(list(content), 1)).equals("關注"));
		AppHarness.server.setBusy(false);
		// The failed follow leaves the following count at 1.
		assertEquals("已關注(1)", text(content, R.id.list_author_tab_following_text));

		// the author screen: its button unfollows, and the list and the grid's authors hear of it
		list(content).getChildAt(0).performClick();
		// Row 0 is Mina, already followed, so the author screen opens on a followed author.
		AuthorBlogActivity screen = AppHarness.startNext(content, AuthorBlogActivity.class);
		a_2 grid = authorGrid(screen);
		// The author block's tag holds the Author that the card shows. Keeping that same object
		// shows it is updated in place after the unfollow.
		Author cardAuthor = (Author) grid.findViewById(R.id.masonry_author_container).getTag();
		assertTrue(cardAuthor.isFollowing());
		FollowButton button = (FollowButton) ((ViewGroup) screen.findViewById(R.id.action_bar_right_btn_container)).getChildAt(0);
		assertEquals("已關注", label(button));
		button.performClick();
		// Waits for both the server record and the label, because either can change first.
		runUntil(() -> AppHarness.server.follows(user).isEmpty() && label(button).equals("關注"));
		assertFalse(cardAuthor.isFollowing());
		// The bloggers list on the other activity shows the unfollow without any reload being
		// triggered here.
		assertEquals("關注", label(rowButton(list(content), 0)));
		assertEquals("已關注(0)", text(content, R.id.list_author_tab_following_text));
		assertEquals("未關注(12)", text(content, R.id.list_author_tab_not_following_text));
	}

	@Test
	public void searchBloggersShowsOnlyTheMatchingAuthors() {
		ContentActivity content = AppStart.launchToGrid();
		openBloggers(content);
		content.findViewById(R.id.list_author_tab_search).performClick();
		SearchAuthorActivity search = AppHarness.startNext(content, SearchAuthorActivity.class);
		runUntil(() -> rows(list(search)).size() == 10);
		// The search screen hides its own search tab.
		assertEquals(View.GONE, search.findViewById(R.id.list_author_tab_search).getVisibility());

		// typing searches after the pause
		EditText box = search.findViewById(R.id.action_bar_search_box);
		box.setText("yuki");
		// No key is pressed here: typing alone searches, and the wait covers the pause before it
		// does.
		runUntil(() -> rows(list(search)).toString().equals("[Yuki 小雪]"));

		// the search key searches too, and puts the keyboard away
		InputMethodManager ime = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		box.requestFocus();
		// The keyboard is shown first, so the assertion proves that the search key hid it, not
		// that it was never up.
		ime.showSoftInput(box, 0);
		box.setText("衣");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(ime).isSoftInputVisible());
		runUntil(() -> rows(list(search)).toString().equals("[Mina 米娜, Iris 愛麗絲]"));

		box.setText("nobody");
		runUntil(() -> footer(list(search)).equals("找不到部落格") && rows(list(search)).isEmpty());
		// The all tab on this screen carries no count, even after searches.
		assertEquals("全部", text(search, R.id.list_author_tab_all_text));

		// a push with keywords opens the screen on them
		Intent push = new Intent(content, SearchAuthorActivity.class).putExtra("keywords", "chloe");
		// A "keywords" extra in the starting intent is both searched and put into the search box.
		SearchAuthorActivity pushed = Robolectric.buildActivity(SearchAuthorActivity.class, push).setup().get();
		runUntil(() -> rows(list(pushed)).toString().equals("[Chloe 克蘿伊]"));
		assertEquals("chloe", ((EditText) pushed.findViewById(R.id.action_bar_search_box)).getText().toString());
	}

	@Test
	public void aCardsAuthorOpensTheAuthorsGrid() {
		ContentActivity content = AppStart.launchToGrid();
		a_2 main = AppStart.firstPage(content);
		main.findViewById(R.id.masonry_author_container).performClick();
		AuthorBlogActivity screen = AppHarness.startNext(content, AuthorBlogActivity.class);

		assertEquals("Yuki 小雪", text(screen, R.id.action_bar_title));
		FollowButton button = (FollowButton) ((ViewGroup) screen.findViewById(R.id.action_bar_right_btn_container)).getChildAt(0);
		assertEquals("關注", label(button));
		button.performClick();
		// Logged out, the follow button opens a login dialog instead of following.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		a_2 grid = authorGrid(screen);
		// all six of her blogs, newest first, on the one page there is
		ListAdapter a = grid.getAdapter();
		// The adapter's count includes the grid's header and footer views. Six blogs therefore
		// means 6 plus both of those counts.
		runUntil(() -> a.getCount() == 6 + grid.getHeaderViewsCount() + grid.getFooterViewsCount());
		for (int i = 0; i < 6; i++)
			assertEquals("2", ((Blog) a.getItem(grid.getHeaderViewsCount() + i)).getAuthorId());
		assertEquals("週末市集穿搭", ((Blog) a.getItem(grid.getHeaderViewsCount())).getTitle());
		// Scrolling to the last item shows the no-more footer, and the count stays at six blogs,
		// so no further page is added.
		grid.setSelection(a.getCount() - 1);
		runUntil(() -> footer(grid).equals("沒有更多了"));
		assertEquals(6 + grid.getHeaderViewsCount() + grid.getFooterViewsCount(), a.getCount());
	}

	@Test
	public void anAuthorRepeatedOnALaterPageLeavesTheRowsAfterItInPlace() {
		AuthorAdapter adapter = new AuthorAdapter();
		// Two pages of two authors each, with Yuki on both, give four rows: Mina, Yuki, Yuki,
		// Chloe. The repeat is kept, so Chloe sits at index 3.
		adapter.addAuthors(new ArrayList<Author>(Arrays.asList(new Author("1", "Mina", ""), new Author("2", "Yuki", ""))));
		adapter.addAuthors(new ArrayList<Author>(Arrays.asList(new Author("2", "Yuki", ""), new Author("3", "Chloe", ""))));
		// Marking author 3 must reach index 3 and leave the second Yuki at index 2 unmarked.
		adapter.markFollowedById("3");
		assertTrue(((Author) adapter.getItem(3)).isFollowing());
		assertFalse(((Author) adapter.getItem(2)).isFollowing());
	}

	@Test
	public void theAuthorsScreenKeepsOneGridThroughRecreation() {
		ContentActivity content = AppStart.launchToGrid();
		AppStart.firstPage(content).findViewById(R.id.masonry_author_container).performClick();
		// Takes the intent that the card click started, without running it, so the author screen
		// can be built under a controller.
		Intent intent = shadowOf(content).getNextStartedActivity();
		ActivityController<AuthorBlogActivity> controller = Robolectric.buildActivity(AuthorBlogActivity.class, intent).setup();
		controller.recreate();
		// Exactly one fragment after recreation: the restored fragment is not joined by a second
		// one.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		// re-created but not yet started (no grid view), its state is saved again
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// The fresh activity is created from the saved state and saved again without being
		// started. The test asserts nothing here, so it passes as long as neither step throws.
		Robolectric.buildActivity(AuthorBlogActivity.class, intent).create(saved).saveInstanceState(new Bundle());
	}

	@Test
	public void aDoneKeyInTheBloggerSearchIsNoSearch() {
		Intent intent = new Intent(AppStart.launchToGrid(), SearchAuthorActivity.class).putExtra("keywords", "yuki");
		SearchAuthorActivity search = Robolectric.buildActivity(SearchAuthorActivity.class, intent).setup().get();
		runUntil(() -> rows(list(search)).toString().equals("[Yuki 小雪]"));
		((EditText) search.findViewById(R.id.action_bar_search_box)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Read right after the Done key, with no wait: Yuki's single row must still be the whole
		// list.
		assertEquals("[Yuki 小雪]", rows(list(search)).toString());
	}
}
