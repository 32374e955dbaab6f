package com.nordenor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.util.Date;

public class ClipboardHelper {
	private Context context;

	public ClipboardHelper(Context context) {
		this.context = context;
	}

	public void copyToClipboard(String appId, String bannerCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipData clip = ClipData.newPlainText("AdNexus", appId + "!"
					+ new Date().getTime() + "!" + bannerCode);
			ClipboardManager clipboard = (ClipboardManager) this.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(clip);
		}

	}
}
