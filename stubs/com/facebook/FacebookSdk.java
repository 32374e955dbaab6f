/*
 * Stand-in for the Facebook SDK's entry point: there is nothing to initialize.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Does nothing here, unlike the SDK, which initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
