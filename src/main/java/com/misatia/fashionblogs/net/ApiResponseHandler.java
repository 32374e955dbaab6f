/*
 * Base JSON response handler for the endpoint handlers. Subclasses call checkSuccess from
 * onSuccess, and the three onFailure overloads map transport failures to fixed error codes: 9999
 * when the device reports no network, 9998 for timeouts, refused connections and HTTP error
 * statuses, and 999 otherwise. The error helpers send nothing to a callback that is already
 * finished.
 */
package com.misatia.fashionblogs.net;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.base.FashionBlogsApp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseHandler extends JsonHttpResponseHandler {
	protected ApiCallback callback;
	protected final Activity activity;
	/**
	 * Without an Activity, an expired session only clears the stored session; the app is not
	 * restarted.
	 */
	public ApiResponseHandler(ApiCallback _callback) {
		callback = _callback;
		activity = null;
	}
	public ApiResponseHandler(Activity _activity, ApiCallback _callback) {
		callback = _callback;
		activity = _activity;
	}
	/**
	 * Runs for server error_code 1000, and the callback gets no onError in this case.
	 */
	public void onSessionExpired() {
		// 先清除session
		FashionBlogsApp.clearSession();
		
		if (activity != null)
			Navigator.restartApp(activity);
	}
	/**
	 * Returns true only when the reply has success == 1. A finished callback gives false and
	 * nothing else happens. Any other success value reports error_code and error_message to
	 * onError, except code 1000, which ends the session. A missing success, error_code or
	 * error_message key ends in onUnknownError (code 999).
	 */
	public boolean checkSuccess(JSONObject _response) {
		boolean _success = false;
		try {
			if (callback.getFinished()) {
				return false;
			}
			if (_response.getInt("success") != 1) {
				if (_response.getInt("error_code") == 1000) {
					onSessionExpired();
				} else {
					callback.onError(_response.getInt("error_code"), _response.getString("error_message"));
				}
			} else {
				_success = true;
			}
		} catch(JSONException _e) {
			onUnknownError();
		}
		return _success;
	}
	public void onUnknownError() {
		if (callback != null && !callback.getFinished())
			callback.onError(999, ":( 遇到未知錯誤");
	}
	public void onServerBusy() {
		if (callback != null && !callback.getFinished())
			callback.onError(9998, "系統繁忙，請稍後再試");
	}
	public void onNoNetwork() {
		if (callback != null && !callback.getFinished())
			callback.onError(9999, "沒有網絡連接，請稍後再試");
	}
	@Override
	public void onFailure(int _statusCode, Header[] _headers, String _responseString, Throwable _throwable) {
		// This overload calls super before reporting; the two JSON overloads below report first
		// and call super afterward.
		super.onFailure(_statusCode, _headers, _responseString, _throwable);
		// The network check comes first, so a timeout while offline is reported as 9999, not 9998.
		if (!FashionBlogsApp.isNetworkAvailable())
			onNoNetwork();
		else if (_throwable instanceof SocketTimeoutException || _throwable instanceof ConnectTimeoutException || _throwable instanceof HttpResponseException || _throwable instanceof HttpHostConnectException || _throwable instanceof ConnectException)
			onServerBusy();
		else
			onUnknownError();
	}
	@Override
	public void onFailure(int _statusCode, Header[] _headers, Throwable _throwable, JSONArray _errorResponse) {
		if (!FashionBlogsApp.isNetworkAvailable())
			onNoNetwork();
		else if (_throwable instanceof SocketTimeoutException || _throwable instanceof ConnectTimeoutException || _throwable instanceof HttpResponseException || _throwable instanceof HttpHostConnectException || _throwable instanceof ConnectException)
			onServerBusy();
		else
			onUnknownError();
		super.onFailure(_statusCode, _headers, _throwable, _errorResponse);
	}
	@Override
	public void onFailure(int _statusCode, Header[] _headers, Throwable _throwable, JSONObject _errorResponse) {
		if (!FashionBlogsApp.isNetworkAvailable())
			onNoNetwork();
		else if (_throwable instanceof SocketTimeoutException || _throwable instanceof ConnectTimeoutException || _throwable instanceof HttpResponseException || _throwable instanceof HttpHostConnectException || _throwable instanceof ConnectException)
			onServerBusy();
		else
			onUnknownError();
		super.onFailure(_statusCode, _headers, _throwable, _errorResponse);
	}
	@Override
	protected Object parseResponse(byte[] _responseBody) throws JSONException {
		// Decodes with the platform default charset and hands the text to
		// FashionBlogsApp.log before the JSON parse.
		String _responseString = new String(_responseBody);
		FashionBlogsApp.log(_responseString);
		
		return super.parseResponse(_responseBody);
	}
}
