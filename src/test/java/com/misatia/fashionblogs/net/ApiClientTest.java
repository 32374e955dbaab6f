/*
 * Runs the request and answer layer against the local test server. One test logs in through the
 * login screen, then sends a signed GET and a signed POST whose values need percent-encoding, and
 * waits until the server shows it accepted each. The other feeds ApiResponseHandler server replies
 * and transport failures, checks the code and message each one passes to onError, and checks that
 * error 1000 ends the session and restarts the app.
 */
package com.misatia.fashionblogs.net;

import static com.misatia.fashionblogs.AppHarness.runUntil;
import static com.misatia.fashionblogs.AppHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.misatia.fashionblogs.AppHarness;
import com.misatia.fashionblogs.activity.FacebookLoginActivity;
import com.misatia.fashionblogs.activity.LaunchActivity;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.api.NotifyApi;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** The request signing and the answer mapping that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	/** Records what a handler hands on. */
	static class Recorder extends ApiCallback {
		/**
		 * Every callback call in order, as ok or as code and message, so a whole sequence can be
		 * compared as one string.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onSuccess(Object data) {
			calls.add("ok");
		}

		@Override
		public void onError(int code, String message) {
			calls.add(code + " " + message);
		}
	}

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void signaturesOverEncodedValuesAreAcceptedByTheServer() {
		// The server checks a request carrying _u against the tokens it issued at login, so a real
		// login session is needed first.
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		runUntil(FashionBlogsApp::isLoggedIn);

		// GET: the query, with a space, capitals and Chinese, in ApiParams.toString form
		ApiParams search = new ApiParams();
		search.put("keywords", "Mina 米娜");
		// A space is written as %20, not +, which is how the server re-encodes the values when it
		// recomputes the signature.
		assertEquals("keywords=Mina%20%E7%B1%B3%E5%A8%9C", search.toString());
		Recorder found = new Recorder();
		ApiClient.get("blog/search", search, new ApiResponseHandler(found) {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				// Only a success reply reaches the recorder here; an error reply is turned into an
				// onError call by checkSuccess itself.
				if (checkSuccess(response))
					found.onSuccess(response);
			}
		});
		runUntil(() -> !found.calls.isEmpty());
		assertEquals("[ok]", found.calls.toString());

		// POST: the body, with a star, fills the third field
		new NotifyApi().registerDevice("APA91 token*", null);
		// The token appearing among the server's device tokens shows the signed POST went through;
		// the star checks that the body is encoded the way the server re-encodes it, as %2A.
		runUntil(() -> server.deviceTokens().contains("APA91 token*"));
	}

	@Test
	public void answersAndFailuresMapToCallbacks() throws Exception {
		Recorder callback = new Recorder();
		ApiResponseHandler handler = new ApiResponseHandler(callback);
		assertTrue(handler.checkSuccess(new JSONObject("{\"success\":1,\"response\":{}}")));
		assertFalse(handler.checkSuccess(new JSONObject("{\"success\":0,\"error_code\":41,\"error_message\":\"已關注\"}")));
		// A failure reply without an error code or message is reported as 999 with the
		// unknown-error text, the second entry expected below.
		assertFalse(handler.checkSuccess(new JSONObject("{\"success\":0}")));
		// With a network present, a timeout and an HTTP 503 both map to 9998 (busy) and a plain
		// IOException to 999.
		handler.onFailure(0, null, "", new SocketTimeoutException());
		handler.onFailure(503, null, "busy", new HttpResponseException(503, "busy"));
		handler.onFailure(0, null, "", new IOException());
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same timeout gives 9999 instead, so the network check wins
		// over the exception type.
		shadowOf(network).setActiveNetworkInfo(null);
		handler.onFailure(0, null, "", new SocketTimeoutException());
		// once the callback is finished, nothing more reaches it
		callback.stop();
		handler.onFailure(0, null, "", new SocketTimeoutException());
		assertEquals("[41 已關注, 999 :( 遇到未知錯誤, 9998 系統繁忙，請稍後再試, 9998 系統繁忙，請稍後再試, "
				+ "999 :( 遇到未知錯誤, 9999 沒有網絡連接，請稍後再試]", callback.calls.toString());

		// 1000: the session is cleared and the app starts over from LaunchActivity
		FashionBlogsApp.saveSession("7", "", "", "token");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder expired = new Recorder();
		// Given an activity, the handler can finish it and start LaunchActivity from it when the
		// session has expired.
		new ApiResponseHandler(screen, expired)
				.checkSuccess(new JSONObject("{\"success\":0,\"error_code\":1000,\"error_message\":\"登入逾時\"}"));
		assertFalse(FashionBlogsApp.isLoggedIn());
		// The expired-session error is not passed on to the callback.
		assertTrue(expired.calls.isEmpty());
		assertEquals(LaunchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
