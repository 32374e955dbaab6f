/*
 * Fetches the ad page for one AdView on a background thread, rewrites its HTML, and hands it to
 * the view on the UI thread. doInBackground stores the view in ad and fills doc through LoadAd and
 * GetWebPageData. onPostExecute then loads doc and posts the view's next reload or destroy timer,
 * which closes the loop started by AdView.Request.
 */
package com.misatia.fashionblogs.ads;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class AdViewAsyncTask extends AsyncTask<AdView, Object, AdView> {
	private static final String TAG = "AdViewAsyncTask";
	
	private AdView ad;
	private String doc;

	/**
	 * Generate Ad Url
	 * @param id
	 */
	private String GenUrl(int id) {
		// Appends the zone id as the z query parameter of a fixed delivery address.
		return "http://cf.doublemax.net/delivery/?iframe&z="+id;
	}

	private void GetWebPageData(String urlstr) {
		URL url;
		URLConnection connection;
		InputStream input;
		BufferedInputStream bin;
		int ch;
		try {
			url = new URL(urlstr);
			connection = url.openConnection();
			input = connection.getInputStream();
			bin = new BufferedInputStream(input);
			// The 500 only sets the starting capacity; the buffer grows as bytes are appended one
			// at a time.
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			while ((ch = bin.read()) != -1) {
				baf.append((byte) ch);
			}
			bin.close();

			doc = EncodingUtils.getString(baf.toByteArray(),
					"utf-8");
		} catch (Exception ex) {
			// Any failure, in the network or in decoding, leaves doc empty, so the view shows a
			// blank page instead of the task failing.
			doc = "";
		}

		// Newlines become spaces so that the lazy .*? in the span pattern, which does not match
		// line breaks, can reach tags that were split over lines.
		doc = doc.replace("\n", " ");
		// Every span carrying a style attribute is rewritten to the view's font settings, and its
		// other attributes are dropped; with the defaults it becomes a span styled font-size:16px
		// and color #9999.
		doc = doc.replaceAll("<span[^>]*style=.*?>","<span style=\"" + "font-size:"
				+ ad.getFontSize() + "px;" + "color:"
				+ ad.getFontColor() + ";\">");
		// Protocol-relative src, url( and href values get http: added, because the page is loaded
		// with a null base URL and has no scheme to resolve them against.
		doc = doc.replaceAll("src=\"//", "src=\"" + "http://");
		doc = doc.replace("url(//", "url(" + "http://");
		doc = doc.replaceAll("href=\"//", "href=\"" + "http://");
	}

	private void LoadAd() {
		GetWebPageData(GenUrl(ad.getAdvertiseId()));
	}

	public AdViewAsyncTask() {
	}

	@Override
	public AdView doInBackground(AdView... objects) {
		this.ad = objects[0];
		LoadAd();
		return ad;
	}

	@Override
	public void onPostExecute(AdView result) {
		result.setVisibility(View.VISIBLE);
		// doc was written by doInBackground and is read here on the UI thread.
		result.loadDataWithBaseURL(null, doc, "text/html", "utf-8", null);
		// Both timers may be posted; timerRun checks auto-destroy first.
		if (result.getIsReloadAd())
			result.ReloadAdWaitTime();

		if (result.getIsAutoDestory())
			result.AutoDestoryAdWaitTime();

	}

	@Override
	public void onProgressUpdate(Object... values) {

	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute Complete");
	}

}
