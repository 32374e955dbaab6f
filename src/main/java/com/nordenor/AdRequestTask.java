package com.nordenor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTask extends AsyncTask {
	private Context context;
	private Handler handler;
	private String jsonTag = "JSON's Data";
	private boolean networkConnected = false;

	public AdRequestTask() {
	}

	public AdRequestTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		networkConnected = isNetworkAvailable();
	}

	private AdResponse parseResponse(String jResult) throws JSONException {
		AdResponse response = new AdResponse(new GuardToken());
		JSONObject jObject = new JSONObject(jResult);
		response.result = jObject.optString("result");
		response.status = jObject.optString("status");
		response.errorMsg = jObject.optString("error_msg");

		JSONObject jAd = jObject.optJSONObject("item");
		response.item = new BannerAd(new GuardToken());
		response.item.bannerCode = jAd.optString("bannerCode");
		response.item.bannerName = jAd.optString("bannerName");
		response.item.bannerUrlType = jAd.optString("bannerUrlType");
		response.item.bannerUrl = jAd.optString("bannerUrl");
		response.item.mediaType = jAd.optString("mediaType");
		response.item.bannerImage = jAd.optString("bannerImage");
		response.item.bannerHtmlUrl = jAd.optString("bannerHtmlUrl");
		response.item.bannerText = jAd.optString("bannerText");
		response.item.hasAction = jAd.optString("hasAction");
		response.item.actionName = jAd.optString("actionName");
		response.item.actionText = jAd.optString("actionText");
		response.item.actionText2 = jAd.optString("actionText2");
		response.item.actionStartDate = jAd.optString("actionStartDate");
		response.item.actionEndDate = jAd.optString("actionEndDate");
		response.item.actionIcon = jAd.optString("actionIcon");
		response.item.hasTrack = jAd.optString("hasTrack");
		response.item.appID = jAd.optString("appID");
		response.item.icon = jAd.optString("icon");
		response.item.iconUrl = jAd.optString("iconUrl");
		response.item.bannerType = jAd.optInt("bannerType");

		return response;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	protected Message doRequest(AdRequest... adRequests) {
		Message msg = new Message();
		try {
			String jResult = null;
			if (this.networkConnected) {
				try {
					HttpPost request = new HttpPost(adRequests[0].baseUrl
							+ adRequests[0].query);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							adRequests[0].params, HTTP.UTF_8);
					request.setEntity(entity);

					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
					HttpParams httpParameters = new BasicHttpParams();

					HttpConnectionParams.setConnectionTimeout(httpParameters,
							10000);

					HttpConnectionParams.setSoTimeout(httpParameters, 10000);

					DefaultHttpClient httpclient = new DefaultHttpClient(
							httpParameters);
					HttpResponse response = httpclient.execute(request);
					jResult = EntityUtils.toString(response.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
					jResult = null;
				}
			}
			if (jResult != null) {
				if (adRequests[0].parserType == ParserType.ParserAd) {
					msg.what = 1;
					msg.obj = parseResponse(jResult);
				} else if (adRequests[0].parserType == ParserType.ParserFeeBack) {
					msg.what = 1;
					msg.obj = jResult;
				}
			}
		} catch (Exception e) {
			Log.d("AdNexus AD", "Get ad error");
			msg.what = 0;
		}
		return msg;
	}

	protected void deliverMessage(Message msg) {
		super.onPostExecute(msg);
		if (handler != null) {
			this.handler.dispatchMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doRequest((AdRequest) params[0]);
	}

	@Override
	protected void onPostExecute(Object msg) {
		deliverMessage((Message) msg);
	}

}
