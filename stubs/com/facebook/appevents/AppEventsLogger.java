/*
 * Stand-in for the Facebook SDK's app-events logger: it reports nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    /**
     * Empty here, whereas the SDK logs an app activation.
     */
    public static void activateApp(Context context) {
    }
}
