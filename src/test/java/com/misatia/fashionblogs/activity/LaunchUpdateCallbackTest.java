/*
 * Tests the rules of LaunchUpdateCallback. Versions from the server are compared part by part as
 * numbers against the installed 2.2, and a newer one halts the launch with a ChoiceDialog. An
 * error code it does not handle only shows a toast, drops the callback from
 * LaunchActivity.initTasks, and lets the launch go on with startup data kept from an earlier
 * start.
 */
package com.misatia.fashionblogs.activity;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.AppHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.view.ChoiceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch-time version check's rules. */
@RunWith(RobolectricTestRunner.class)
public class LaunchUpdateCallbackTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void versionsCompareAsNumbers() {
		// an older version than the installed 2.2 lets the launch go on
		server.setVersion("2.1", false);
		// startNext is relied on to find ContentActivity started; an older version shows no
		// dialog.
		AppHarness.startNext(Robolectric.buildActivity(LaunchActivity.class).setup().get(), ContentActivity.class);
		assertNull(ShadowDialog.getLatestDialog());

		// 10.0 is newer than 2.2, though it sorts before it as text
		server.setVersion("10.0", false);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		runUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
		// While the dialog shows, the launch starts nothing.
		assertNull(shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void otherErrorsOnlyShowAToast() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
		LaunchUpdateCallback task = new LaunchUpdateCallback(launch);
		// Registered first, as the launch does, so the error can be seen removing it.
		launch.initTasks.add(task);
		// Called directly, with no server round trip.
		task.onError(999, ":( 遇到未知錯誤");
		assertEquals(":( 遇到未知錯誤",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(launch.initTasks.isEmpty());
		assertFalse(launch.isFinishing());
	}

	@Test
	public void aTwoDigitMinorVersionIsNewer() {
		// As a decimal 2.10 is below 2.2, but its minor part 10 exceeds 2, so a dialog must
		// appear.
		server.setVersion("2.10", false);
		Robolectric.buildActivity(LaunchActivity.class).setup();
		runUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
	}

	@Test
	public void otherErrorsGoOnWithTheStartupDataOfAnEarlierStart() {
		// A first, complete start leaves its startup data behind.
		AppHarness.startNext(Robolectric.buildActivity(LaunchActivity.class).setup().get(), ContentActivity.class);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
		LaunchUpdateCallback task = new LaunchUpdateCallback(launch);
		launch.initTasks.add(task);
		// After the error, the second launch still opens the main screen.
		task.onError(999, ":( 遇到未知錯誤");
		AppHarness.startNext(launch, ContentActivity.class);
	}
}
