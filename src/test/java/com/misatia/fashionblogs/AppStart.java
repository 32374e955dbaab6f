/*
 * Takes the app from its launch screen to the main screen's grid, and other tests reuse these
 * helpers as their starting point. launchToGrid builds the launch activity and waits for it to
 * request the content activity. It then starts that activity and waits in firstPage until the grid
 * has an adapter and cards.
 */
package com.misatia.fashionblogs;

import static com.misatia.fashionblogs.AppHarness.runUntil;

import com.b.a.a.a_2;
import com.misatia.fashionblogs.activity.ContentActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.view.PullToRefreshPLAListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): LaunchActivity against the API server stand-in, until ContentActivity
 * shows the first page of the grid; then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The grid's blog cards, once the first page is in. */
	public static a_2 firstPage(ContentActivity content) {
		// A one-element array lets the lambda hand the found grid back out. Each pass looks the
		// list up again because a reload can put a new view in its place.
		a_2[] grid = new a_2[1];
		runUntil(() -> {
			PullToRefreshPLAListView list = content.findViewById(R.id.masonry_container);
			grid[0] = list == null ? null : (a_2) list.getRefreshableView();
			return grid[0] != null && grid[0].getAdapter() != null && grid[0].getChildCount() > 1;
		});
		return grid[0];
	}

	/** From LaunchActivity to the main screen showing the grid's first page. */
	public static ContentActivity launchToGrid() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ContentActivity content = AppHarness.startNext(launch, ContentActivity.class);
		firstPage(content);
		return content;
	}

	@Test
	public void start() {
		// The test asserts nothing beyond reaching the grid; its output is the server address and
		// every visible text on the first screen.
		System.out.println("API server stand-in at " + AppHarness.server.baseUrl());
		ContentActivity content = launchToGrid();
		System.out.println("The screen shows:");
		System.out.println(AppHarness.shownTexts(content.getWindow().getDecorView(), "", new StringBuilder()));
	}
}
