/*
 * Base for endpoint groups; holds the Activity passed in, or null from the no-argument
 * constructor.
 */
package com.misatia.fashionblogs.net;

import android.app.Activity;

public abstract class ActivityApi {
	protected final Activity activity;
	public ActivityApi() {
		activity = null;
	}
	public ActivityApi(Activity _activity) {
		activity = _activity;
	}
}
