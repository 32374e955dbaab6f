/*
 * Runs the app from LaunchActivity on to ContentActivity under Robolectric and checks the launch
 * dialogs for updates, a busy server and a lost network, then the grid's tabs and paging, both
 * side menus, keyword and tag searches, signed requests and the restart after a long absence. Each
 * test begins from a harness reset and sets up the shared server object from AppHarness (version,
 * busy flag, follows, session reset) before launching. Private helpers launch the first screen,
 * wait for the next dialog, tap left-menu rows, drag views with synthetic touches, and poll a
 * results screen for its blog ids. All waiting is done with runUntil and a condition.
 */
package com.misatia.fashionblogs;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.AppHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.a.a_2;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.activity.SearchBlogActivity;
import com.misatia.fashionblogs.activity.UserSettingActivity;
import com.misatia.fashionblogs.activity.detail.ActivityListFragment;
import com.misatia.fashionblogs.activity.detail.AuthorSearchFragment;
import com.misatia.fashionblogs.activity.masonry.BookmarkFragment;
import com.misatia.fashionblogs.activity.masonry.MasonryFragment;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.api.AuthorApi;
import com.misatia.fashionblogs.util.DateFormats;
import com.misatia.fashionblogs.view.ChoiceDialog;
import com.misatia.fashionblogs.view.LoginDialog;
import com.misatia.fashionblogs.view.MasonryTopBar;
import com.misatia.fashionblogs.view.MessageDialog;
import com.misatia.fashionblogs.view.PullToRefreshPLAListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The main screen's jobs, run from LaunchActivity against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void launchOpensTheGridRowWithItsCards() {
		ContentActivity content = AppStart.launchToGrid();
		// Launching fetches 6 tags into the app's object store and also writes them to preferences
		// under "object_store".
		assertEquals(6, ((List<?>) FashionBlogsApp.getObject("tag")).size());
		assertTrue(FashionBlogsApp.getPreferences().getString("object_store", "").contains("tag_id"));
		assertTrue(shown(content) instanceof MasonryFragment);
		assertEquals("閱讀文章", text(content.findViewById(R.id.action_bar_title)));

		// cards: title, author, time, and the thumbnail through the image cache
		a_2 grid = AppStart.firstPage(content);
		Blog blog = (Blog) grid.getAdapter().getItem(0);
		View card = grid.getChildAt(0);
		assertEquals("週末市集穿搭", text(card.findViewById(R.id.masonry_item_blog_title)));
		assertEquals("Yuki 小雪", text(card.findViewById(R.id.masonry_item_author_name)));
		// The expected time comes from the same DateFormats call, so the check does not depend on
		// the current date.
		assertEquals(DateFormats.formatTime(blog.getBlogTime()), text(card.findViewById(R.id.masonry_item_blog_time)));
		ImageView thumbnail = card.findViewById(R.id.masonry_item_blog_img);
		// The thumbnail arrives later than the card. Once it is a bitmap, the image cache must
		// also hold that cover's normal URL.
		runUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
		assertNotNull(FashionBlogsApp.getImageCache().get(blog.getCoverPhoto().getNormalUrl()));
	}

	@Test
	public void optionalUpdateOpensTheUrlOrGoesOnLater() {
		server.setVersion("2.3", false);
		LaunchActivity first = launch();
		// A null "before" accepts the first dialog that shows.
		Dialog prompt = nextDialog(null);
		assertTrue(prompt instanceof ChoiceDialog);
		assertEquals("有新版本囉", text(prompt.findViewById(R.id.dialog_title)));
		prompt.findViewById(R.id.dialog_button_ok).performClick();
		Intent update = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		// OK on the optional update opens the store page for the app's own package.
		assertEquals("market://details?id=com.misatia.fashionblogs", update.getDataString());

		LaunchActivity second = launch();
		// A second launch raises the prompt again. Passing the first dialog makes the wait hold
		// out for a new one.
		Dialog again = nextDialog(prompt);
		assertEquals("狠心拒絕", text(again.findViewById(R.id.dialog_button_cancel)));
		again.findViewById(R.id.dialog_button_cancel).performClick();
		// Declining carries on to the grid.
		AppStart.firstPage(AppHarness.startNext(second, ContentActivity.class));
	}

	@Test
	public void forcedUpdateHasNoWayPast() {
		server.setVersion("3.0", true);
		LaunchActivity launch = launch();
		Dialog prompt = nextDialog(null);
		assertTrue(prompt instanceof MessageDialog);
		// Back does not dismiss the forced-update dialog.
		prompt.onBackPressed();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals("market://details?id=com.misatia.fashionblogs", shadowOf(launch).getNextStartedActivity().getDataString());
		// A second after OK, nothing more has been started, so launching never gets past a forced
		// update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void serverBusyOffersRetryOrExit() {
		server.setBusy(true);
		LaunchActivity first = launch();
		Dialog busy = nextDialog(null);
		assertTrue(busy instanceof ChoiceDialog);
		assertEquals("系統繁忙，請稍後再試", text(busy.findViewById(R.id.dialog_content)));
		busy.findViewById(R.id.dialog_button_cancel).performClick();
		// Cancel on the busy dialog ends the launch screen.
		assertTrue(first.isFinishing());

		LaunchActivity second = launch();
		Dialog again = nextDialog(busy);
		// The server recovers only after the second busy dialog is up, so the retry is the request
		// that succeeds.
		server.setBusy(false);
		assertEquals("再 試 一 次", text(again.findViewById(R.id.dialog_button_ok)));
		again.findViewById(R.id.dialog_button_ok).performClick();
		AppStart.firstPage(AppHarness.startNext(second, ContentActivity.class));
	}

	@Test
	public void noNetworkShowsAMessageThatFinishes() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// The server is also made busy. A MessageDialog with the offline text, rather than the
		// busy ChoiceDialog, shows that the network check comes first.
		server.setBusy(true);
		LaunchActivity launch = launch();
		Dialog offline = nextDialog(null);
		assertTrue(offline instanceof MessageDialog);
		assertEquals("沒有網絡連接，請稍後再試", text(offline.findViewById(R.id.dialog_content)));
		offline.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(launch.isFinishing());
	}

	@Test
	public void gridTabsFromTheServerSwitchFeeds() {
		ContentActivity content = AppStart.launchToGrid();
		a_2 grid = AppStart.firstPage(content);
		MasonryTopBar bar = content.findViewById(R.id.masonry_top_bar);
		ViewGroup tabs = bar.findViewById(R.id.masonry_top_bar_list_container);
		// The tab texts are gathered from the bar with runs of whitespace collapsed, giving the
		// server's four tabs in order.
		assertEquals("我的追蹤 最新文章 穿搭 美妝保養", AppHarness.shownTexts(tabs, "", new StringBuilder()).toString().trim()
				.replaceAll("\\s+", " "));
		// Index 1, the second tab, is selected at launch.
		assertEquals(1, bar.getSelectedIndex());

		tabs.getChildAt(3).performClick();
		// Eight blogs plus one extra adapter item.
		runUntil(() -> grid.getAdapter().getCount() == 8 + 1);
		assertEquals("保濕精華大評比", ((Blog) grid.getAdapter().getItem(0)).getTitle());

		// logged out, the following feed is empty
		tabs.getChildAt(0).performClick();
		TextView empty = content.findViewById(R.id.masonry_back_text);
		runUntil(empty::isShown);
		assertEquals("沒有相關文章", text(empty));
	}

	@Test
	public void gridPagesToTheEndAndPullRefreshes() {
		ContentActivity content = AppStart.launchToGrid();
		a_2 grid = AppStart.firstPage(content);
		ListAdapter adapter = grid.getAdapter();
		// scrolling to the end loads the second (last) page of the latest feed
		runUntil(() -> {
			// Drags up 300 px on each poll until both pages are in, 30 blogs plus the extra item,
			// and the footer text is on screen.
			drag(grid, -300);
			TextView footer = content.findViewById(R.id.list_footer_text);
			return adapter.getCount() == 30 + 1 && footer != null && footer.isShown();
		});
		assertEquals("沒有更多了", text(content.findViewById(R.id.list_footer_text)));

		// a pull from the top reloads the first page
		runUntil(() -> {
			// Drags down until the first item sits at or below the grid's top.
			drag(grid, 300);
			return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= 0;
		});
		// The pull goes to the container rather than the grid. Right after it, the adapter holds
		// only its extra item, and then the first page of 20 returns.
		drag(content.findViewById(R.id.masonry_container), 400);
		assertEquals(1, adapter.getCount());
		runUntil(() -> adapter.getCount() == 20 + 1);
	}

	@Test
	public void leftMenuRowsDoWhatTheirActionsDo() {
		ContentActivity content = AppStart.launchToGrid();
		TextView navBubble = content.findViewById(R.id.action_bar_nav_bubble);
		// The count of 12 appears both on the action bar bubble and on left-menu row 3.
		assertEquals("12", text(navBubble));
		assertEquals("12", text(openLeftMenu(content).getChildAt(3).findViewById(R.id.list_left_menu_bubble)));

		clickRow(content, 1);
		assertTrue(shown(content) instanceof AuthorSearchFragment);
		assertEquals("人氣部落格", text(content.findViewById(R.id.action_bar_title)));

		clickRow(content, 2);
		// Logged out, row 2 only raises the login dialog, and the bloggers fragment stays shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(shown(content) instanceof AuthorSearchFragment);

		clickRow(content, 3);
		assertTrue(shown(content) instanceof ActivityListFragment);
		// Opening row 3 hides both bubbles.
		assertFalse(navBubble.isShown());
		assertFalse(openLeftMenu(content).getChildAt(3).findViewById(R.id.list_left_menu_bubble).isShown());

		clickRow(content, 4);
		// Row 4 starts a chooser. The mail intent itself rides in the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The recipient is the scheme-specific part of the intent's data.
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());

		clickRow(content, 5);
		assertEquals(UserSettingActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());

		clickRow(content, 0);
		assertTrue(shown(content) instanceof MasonryFragment);
		AppStart.firstPage(content);
	}

	@Test
	public void menuButtonsBannerAndBack() {
		ContentActivity content = AppStart.launchToGrid();
		View nav = content.findViewById(R.id.action_bar_nav), search = content.findViewById(R.id.action_bar_search);
		View left = content.findViewById(R.id.global_left_menu_list), right = content.findViewById(R.id.global_right_menu_text_box);
		nav.performClick();
		// Each button opens its own menu on the first tap and closes it on the second.
		assertTrue(left.isShown());
		nav.performClick();
		assertFalse(left.isShown());
		search.performClick();
		assertTrue(right.isShown());
		search.performClick();
		assertFalse(right.isShown());

		content.findViewById(R.id.global_left_menu_banner).performClick();
		// The banner opens a store page for another package, with a referrer parameter in its
		// data.
		assertEquals("market://details?id=com.misatia.prettydaily&referrer=eyJpZCI6Ii0xIiwicmVmIjoiZmFzaGlvbmJsb2ctaW4tYXBwLWJhbm5lci0yMDEzMTIwNSJ9",
				shadowOf(content).getNextStartedActivity().getDataString());

		content.onBackPressed();
		// The first back press shows the left menu rather than leaving.
		assertTrue(left.isShown());
		content.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// The first exit prompt is more than 2 seconds old by now, so the next back only shows the
		// prompt again. The press straight after it finishes the activity.
		SystemClock.sleep(2100);
		shadowOf(Looper.getMainLooper()).idle();
		content.onBackPressed();
		assertFalse(content.isFinishing());
		content.onBackPressed();
		assertTrue(content.isFinishing());
	}

	@Test
	public void rightMenuSearchesKeywordsAndTags() {
		ContentActivity content = AppStart.launchToGrid();
		content.findViewById(R.id.action_bar_search).performClick();
		EditText box = content.findViewById(R.id.global_right_menu_text_box);
		// An empty box shows a toast and starts no activity.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("請輸入關鍵字", text(ShadowToast.getLatestToast().getView().findViewById(R.id.text)));
		assertNull(shadowOf(content).peekNextStartedActivity());

		box.setText("穿搭");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchBlogActivity search = AppHarness.startNext(content, SearchBlogActivity.class);
		// Blog ids in the order the results screen shows them.
		assertEquals("30 24 18 13 8 5 2", results(search, 7));

		// a new search in the results screen
		EditText again = search.findViewById(R.id.action_bar_search_box);
		again.setText("Mina");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("29 23 17 12 6 1", results(search, 6));

		ListView tags = content.findViewById(R.id.global_right_menu_listView);
		// The tag list must hold its 6 rows before one can be tapped.
		runUntil(() -> tags.getChildCount() == 6);
		View row = tags.getChildAt(3);
		assertEquals("保養", text(row.findViewById(R.id.list_tag_row_text)));
		row.performClick();
		assertEquals("28 22 15 7", results(AppHarness.startNext(content, SearchBlogActivity.class), 4));
	}

	@Test
	public void signedRequestsAreAcceptedAndError1000Restarts() {
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		runUntil(FashionBlogsApp::isLoggedIn);
		// Maps the id the login used to the server's own user id, which keys the follow records.
		String user = server.userIdFor("100000000000001");
		ContentActivity content = AppStart.launchToGrid();
		// The callback ignores the result; the wait is on the server's record instead.
		new AuthorApi(content).followAuthor("1", new ApiCallback() {
			public void onSuccess(Object data) {
			}

			public void onError(int code, String message) {
			}
		});
		runUntil(() -> server.follows(user).contains("1"));

		// the following feed, signed with the session, is the user's
		((ViewGroup) content.findViewById(R.id.masonry_top_bar_list_container)).getChildAt(0).performClick();
		a_2 grid = AppStart.firstPage(content);
		// Six blogs plus the extra item, and the first is by author 1, the author just followed.
		runUntil(() -> grid.getAdapter().getCount() == 6 + 1);
		assertEquals("1", ((Blog) grid.getAdapter().getItem(0)).getAuthorId());

		// the server forgets the session: favourites (open when logged in) get error 1000
		server.reset();
		clickRow(content, 2);
		assertTrue(shown(content) instanceof BookmarkFragment);
		runUntil(content::isFinishing);
		assertEquals(LaunchActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		// Error 1000 finishes the content screen, starts LaunchActivity again and logs the user
		// out.
		assertFalse(FashionBlogsApp.isLoggedIn());
	}

	@Test
	public void comingBackAfterMoreThanAnHourRestarts() throws Exception {
		LaunchActivity launch = launch();
		// Waits for LaunchActivity to start the content screen, then builds that screen under a
		// controller so it can be paused and resumed.
		runUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
		ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
				shadowOf(launch).getNextStartedActivity()).setup();
		ContentActivity content = controller.get();

		controller.pause().stop();
		// 59 minutes away is under the hour, so resuming starts nothing.
		awayFor(59);
		controller.restart().start().resume();
		assertNull(shadowOf(content).getNextStartedActivity());

		controller.pause().stop();
		// 61 minutes is over the hour, so resuming restarts at LaunchActivity and finishes the
		// content screen.
		awayFor(61);
		controller.restart().start().resume();
		assertEquals(LaunchActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	/** Moves the time of the app's last request back, as if the user had been away so long. */
	private static void awayFor(int minutes) throws ReflectiveOperationException {
		// The app keeps the time of its last request in a private static Calendar. Moving it back
		// by the given minutes makes a resume look that long after the last request.
		Field last = FashionBlogsApp.class.getDeclaredField("lastRequestTime");
		last.setAccessible(true);
		((Calendar) last.get(null)).add(Calendar.MINUTE, -minutes);
	}

	private static LaunchActivity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	/** The dialog the app shows next (another than the one given). */
	private static Dialog nextDialog(Dialog before) {
		// The dialog must differ from the one given, be non-null and be showing. Waiting only for
		// a change could otherwise return a dialog that is not yet up.
		runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static Fragment shown(ContentActivity content) {
		return content.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static ListView openLeftMenu(ContentActivity content) {
		ListView menu = content.findViewById(R.id.global_left_menu_list);
		// The nav button toggles the menu, so it is tapped only when the menu is hidden.
		if (!menu.isShown()) {
			content.findViewById(R.id.action_bar_nav).performClick();
		}
		// Waits until all 6 rows are laid out, because callers read rows by index.
		runUntil(() -> menu.getChildCount() == 6);
		return menu;
	}

	/** Taps a row of the left menu and lets the app settle. */
	private static void clickRow(ContentActivity content, int position) {
		ListView menu = openLeftMenu(content);
		menu.performItemClick(menu.getChildAt(position), position, 0);
		// Runs the looper 400 ms ahead so that delayed work from the tap has run before the test
		// checks the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** The blog ids the results screen shows once it holds the given number of blogs. */
	private static String results(SearchBlogActivity search, int count) {
		StringBuilder ids = new StringBuilder();
		runUntil(() -> {
			PullToRefreshPLAListView list = search.findViewById(R.id.masonry_container);
			ListAdapter adapter = list == null ? null : ((a_2) list.getRefreshableView()).getAdapter();
			// The adapter holds one extra item after the blogs, so a count of count + 1 means
			// exactly that many blogs have loaded.
			if (adapter == null || adapter.getCount() != count + 1) {
				return false;
			}
			// The ids are rebuilt from scratch because the condition can run on several polls.
			ids.setLength(0);
			for (int i = 0; i < count; i++) {
				ids.append(i == 0 ? "" : " ").append(((Blog) adapter.getItem(i)).getBlogId());
			}
			return true;
		});
		return ids.toString();
	}

	/** A finger drag over the view by dy pixels, from its middle. */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at the view's middle and moves in 10 even steps, 20 ms apart, ending at dy with
		// the up event at 400 ms. For example, a dy of -300 moves the finger 30 px up per step,
		// scrolling the grid toward its end.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void theResultsScreenKeepsOneListThroughRecreation() {
		Intent intent = new Intent(AppStart.launchToGrid(), SearchBlogActivity.class).putExtra("keywords", "穿搭");
		ActivityController<SearchBlogActivity> controller = Robolectric.buildActivity(SearchBlogActivity.class, intent).setup();
		controller.recreate();
		SearchBlogActivity search = controller.get();
		// One fragment after recreation: the restored list is not joined by a second one.
		assertEquals(1, search.getSupportFragmentManager().getFragments().size());
		assertEquals("30 24 18 13 8 5 2", results(search, 7));
		// a Done key comes without a key event; the search key searches the list shown
		EditText again = search.findViewById(R.id.action_bar_search_box);
		again.setText("Mina");
		// The Done key leaves the shown results unchanged; only the search key that follows brings
		// up Mina's six blogs.
		again.onEditorAction(EditorInfo.IME_ACTION_DONE);
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("29 23 17 12 6 1", results(search, 6));
	}
}
