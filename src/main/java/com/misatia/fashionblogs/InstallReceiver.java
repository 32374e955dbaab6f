package com.misatia.fashionblogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misatia.fashionblogs.net.api.SystemApi;

/**
 * Forwards the "referrer" extra of each received intent to SystemApi.reportInstall.
 */
public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reports the install referrer, or an empty one when none was sent.
		Bundle extras = intent.getExtras();
		String referrer = "";
		if (extras != null && extras.containsKey("referrer")) {
			referrer = extras.getString("referrer");
		}
		SystemApi api = new SystemApi();
		api.reportInstall(referrer, null);
		
	}

}
