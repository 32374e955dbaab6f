/*
 * Sends every request through one shared AsyncHttpClient and turns relative service paths into
 * full URLs. When a session exists, get and post sign the request with sign() and add _u (the
 * session user id) and _d (the signature) as query parameters; otherwise requests go out unsigned.
 * The static block sets the user agent and a device header once, when the class loads.
 */
package com.misatia.fashionblogs.net;

import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.util.DeviceUtils;

public class ApiClient {
	private static String base_url = FashionBlogsApp.getApiBaseUrl();
	public static AsyncHttpClient client = new AsyncHttpClient();
	public static String userAgent = "FashionBlogs/2.2 Android/" + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + "/" + Build.MODEL;

	public static String resolveUrl(String _url) {
		return (_url.indexOf("http://") == -1 && _url.indexOf("https://") == -1 ? base_url + _url : _url);
	}
	// 簽名內容: 方法$網址$參數$token
	public static String sign(String _method_string, String _url_string, ApiParams _params) {
		// For GET, non-empty params join the URL as a query and the body part stays empty; for
		// other methods, params form the body part. The whole URL, query included, is lowercased,
		// but the body and token are not. For example, GET blog/5 with type=A signs
		// "get$…blog/5?type=a$$" followed by the token.
		String _post_params = "";
		String _key_token = FashionBlogsApp.getAccessToken();
		
		_method_string = _method_string.toLowerCase();
		if (_params != null) {
			if (_method_string.equals("get") && !_params.toString().equals(""))
				_url_string += "?" + _params.toString(); 
			else
				_post_params = _params.toString();
		}
		
		return DeviceUtils.hash(_method_string + "$" + _url_string.toLowerCase() + "$" + _post_params + "$" + _key_token);
	}
	public static void post(String _service, RequestParams _url_params, ApiParams _post_params, AsyncHttpResponseHandler _response_handler) {
		_service = ApiClient.resolveUrl(_service);
		if (FashionBlogsApp.isLoggedIn()) {
			String _sign_url;
			if (_url_params == null) {
				_url_params = new RequestParams();
				_sign_url = _service;
			} else {
				// Any earlier _u and _d are removed so that a reused params object is not signed
				// over its own old signature.
				_url_params.remove("_u");
				_url_params.remove("_d");
				_sign_url = _service + "?" + _url_params.toString();
			}
			// The signature covers the URL with the caller's query params and the body, before _u
			// and _d are added.
			String _hash = ApiClient.sign("post", _sign_url, _post_params);
			String _user_id = FashionBlogsApp.getSessionUserId();
			_url_params.put("_u", _user_id);
			_url_params.put("_d", _hash);
			_service += "?" + _url_params.toString();
		} else {
			if (_url_params != null) {
				_service += "?" + _url_params.toString();
			}
		}
		ApiClient.client.post(_service, _post_params, _response_handler);
	}
	public static void get(String _service, ApiParams _url_params, AsyncHttpResponseHandler _response_handler) {
		_service = ApiClient.resolveUrl(_service);
		if (FashionBlogsApp.isLoggedIn()) {
			String _user_id = FashionBlogsApp.getSessionUserId();
			if (_url_params == null)
				_url_params = new ApiParams();
			else {
				_url_params.remove("_u");
				_url_params.remove("_d");
			}
			// The params go to sign, which places them in the signed URL, and then to the client;
			// _u and _d are added afterward, so they are outside what is signed.
			String _hash = ApiClient.sign("get", _service, _url_params);
			_url_params.put("_u", _user_id);
			_url_params.put("_d", _hash);
		}
		ApiClient.client.get(_service, _url_params, _response_handler);
	}

	static {
		// The static block follows the field initializers, so userAgent is already built when it
		// runs.
		client.setUserAgent(userAgent);
		client.addHeader("X-ALLOWED-DEVICE", FashionBlogsApp.getEncodedDeviceInfo());
	}
}
