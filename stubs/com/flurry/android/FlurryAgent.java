/*
 * Stand-in for the Flurry analytics agent: it sends nothing and writes each event, page view and
 * error to the Android log instead. setLogEnabled governs only the agent's own session messages.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;
    private static String userId;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Starts no agent and keeps no key; the key only reaches the log when logging is on.
     */
    public static void init(Context context, String key) {
        if (logEnabled) {
            Log.d(TAG, "init " + key);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void onStartSession(Context context, String key) {
        if (logEnabled) {
            Log.d(TAG, "start session " + context.getClass().getSimpleName());
        }
    }

    public static void onEndSession(Context context) {
        if (logEnabled) {
            Log.d(TAG, "end session " + context.getClass().getSimpleName());
        }
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters + " user " + userId);
    }

    public static void onPageView() {
        Log.i(TAG, "page view");
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i(TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }
}
