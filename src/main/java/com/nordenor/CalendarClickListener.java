/*
 * Sends an insert intent to the calendar app with the title, description and both times. Tracking
 * under actionName comes after startActivity, so it runs only if the launch does not throw.
 */
package com.nordenor;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/*
 * Adds an event (title actionText, description actionText2) from
 * actionStartDate to actionEndDate ("yyyy-MM-dd HH:mm:ss") to the calendar.
 */
class CalendarClickListener implements View.OnClickListener {
	final AdView adView;
	final BannerAd bannerObj;

	CalendarClickListener(AdView adView, BannerAd bannerObj) {
		this.adView = adView;
		this.bannerObj = bannerObj;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_INSERT,
				CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, bannerObj.actionText);
		intent.putExtra(CalendarContract.Events.DESCRIPTION, bannerObj.actionText2);
		// Locale.US keeps parsing independent of the device language; no time zone is set, so the
		// times are read as device-local.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		try {
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
					format.parse(bannerObj.actionStartDate).getTime());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
					format.parse(bannerObj.actionEndDate).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		adView.getContext().startActivity(intent);
		adView.sendTrack(bannerObj.actionName, bannerObj.bannerUrl);
	}
}
