/*
 * Shares one server across all tests: it starts once when this class loads, and the static
 * initializer writes its two addresses into system properties before a test uses the harness. Each
 * test calls reset first. It then drives the app with runUntil, which steps Robolectric's main
 * looper until a condition holds, and with startNext, which turns an activity's recorded start
 * request into a running activity. shownTexts flattens a view tree into indented lines for
 * printing.
 */
package com.misatia.fashionblogs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app against the API server stand-in: the settings point the app at the server, and the
 * harness plays Android's part of starting the activities the app asks for.
 */
public final class AppHarness {

	public static final ApiServer server = ApiServer.start();

	static {
		// Set right after the server starts, inside the static initializer, so any test that
		// touches the harness finds both addresses already in place.
		System.setProperty("fashionblogs.api.url", server.baseUrl());
		System.setProperty("nordenor.ad.url", server.adServerUrl());
	}

	private AppHarness() {
	}

	/**
	 * Call before each test: the server back to its seed, and the app's event bus emptied of the
	 * screens that earlier tests left registered (it outlives Robolectric's per-test reset).
	 */
	public static void reset() {
		server.reset();
		try {
			// With the static defaultInstance field cleared, the next EventBus.getDefault() builds
			// a fresh bus, so subscribers from earlier tests are gone; a renamed field fails the
			// test instead of being ignored.
			java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, waiting for the app's background requests, until the condition holds. */
	public static void runUntil(BooleanSupplier condition) {
		// The deadline is 15 s of wall-clock time. Each pass costs about 20 ms (10 ms of looper
		// time plus a 10 ms sleep), so the timeout comes after roughly 750 passes.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// the app's clock moves with the waiting, so its delayed tasks come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				// The real sleep gives the app's background threads time to run; idling the looper
				// runs only main-thread work.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that the given one asked Android to start, once it has asked. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// Peeking does not remove the intent. getNextStartedActivity then takes it off the queue,
		// so a second call waits for the next start rather than returning this one again.
		runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Only the component's class name is compared; a start of any other activity fails the
		// test with that name.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		// setup() carries the new activity through create, start, resume and on to visible, so its
		// views exist when it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the shown text views below the view, in layout order. */
	public static StringBuilder shownTexts(View view, String indent, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree, so the walk stops here and none of
		// its children are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level adds two spaces. For example, a text view inside a group inside the
				// root view is printed after four spaces.
				shownTexts(group.getChildAt(i), indent + "  ", out);
			}
		}
		return out;
	}
}
