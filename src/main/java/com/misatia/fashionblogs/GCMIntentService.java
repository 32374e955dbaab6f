/*
 * Turns incoming push messages into system notifications and stores the push registration id.
 * onMessage opens an analytics session and passes the intent extras to showNotification. It
 * reports any exception as an analytics error, then closes the session. showNotification parses a
 * JSON payload and builds a notification that opens NotificationActivity with the payload's extra
 * object. The static notificationCounter is the only shared state, and it gives each notification
 * its own id.
 */
package com.misatia.fashionblogs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.misatia.fashionblogs.activity.NotificationActivity;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 處理GCM推播.
 */
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Grows by one per notification and is shared by all instances; it starts again at 0 when the
	 * class is loaded in a new process.
	 */
	private static int notificationCounter = 0;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * 處理收到的推播內容與客製化動作
	 * 
	 * @throws org.json.JSONException
	 */
	private static void showNotification(Context context, Bundle bundle)
			throws JSONException {
		// A payload that isn't a valid JSON object throws JSONException, which onMessage reports.
		JSONObject json = new JSONObject(bundle.getString("key"));
		String title = json.optString("title", "台灣時尚達人");
		String message = json.optString("alert", "");
		AnalyticsTracker.trackNotifyReceive(title, message);
		// Serves as both the PendingIntent request code and the notification id, so a second
		// message gets id 1 and appears beside the first instead of replacing it.
		int requestCode = notificationCounter++;
		boolean isVibrate = true;
		// Vibration stays on unless the payload has a vibrate field.
		if (json.has("vibrate"))
			isVibrate = json.optBoolean("vibrate", true);
		JSONObject extra = json.optJSONObject("extra");
		Bundle recData = new Bundle();
		recData.putString("json_extra", extra.toString());
		Intent notificationIntent = new Intent(context,
				NotificationActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtras(recData);

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so the
		// extras attached here are the ones delivered.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setContentIntent(contentIntent);

		// building notification.
		builder.setDefaults(Notification.DEFAULT_ALL);
		// setDefaults replaces the whole default set, so this second call keeps sound and drops
		// the vibration and lights that DEFAULT_ALL added.
		if (!isVibrate)
			builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setTicker(message);
		builder.setSmallIcon(R.drawable.ic_notify);
		builder.setWhen(when);
		builder.setAutoCancel(true);

		Notification notification = builder.build();
		notificationManager.notify(requestCode, notification);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		FashionBlogsApp.setPushToken(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		AnalyticsTracker.startSession(this);
		Bundle recData = intent.getExtras();
		try {
			showNotification(context, recData);
		} catch (JSONException e) {
			AnalyticsTracker.trackError("NotificationJSONError", e.getMessage(), e.getClass().getName());
		} catch (Exception e) {
			// Other exceptions are reported as well, so endSession below still runs after a failed
			// notification.
			AnalyticsTracker.trackError("NotificationError", e.getMessage(), e.getClass().getName());
		}
		AnalyticsTracker.endSession(this);
	}

	@Override
	protected void onError(Context context, String errorId) {
	}
}
