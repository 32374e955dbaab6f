/*
 * Stand-in for the Facebook SDK's callback manager. The sign-in stand-in completes without an
 * activity result, so there is nothing here to route.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    CallbackManager() {
    }

    /**
     * Always false, unlike the SDK's, which reports handled results.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
