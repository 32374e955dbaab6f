/*
 * Extends RequestParams with a toString that ApiClient.sign hashes. Plain values are
 * percent-encoded with spaces as %20, streams and files appear as STREAM and FILE placeholders,
 * and object-valued params are flattened into bracketed keys. flatten walks maps, lists, arrays
 * and sets recursively, and urlEncode does the value encoding, so any change to either changes
 * every signature.
 */
package com.misatia.fashionblogs.net;

import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class ApiParams extends RequestParams {
	/**
	 * Recursion yields name/value pairs: map entries become key[child] (or the bare child key at
	 * top level), list and array items become key[i], and set items repeat the key. For example,
	 * key "t" with list [x, y] gives t[0]=x and t[1]=y.
	 */
	private List<BasicNameValuePair> flatten(String _key, Object _value) {
		List<BasicNameValuePair> _list = new LinkedList<BasicNameValuePair>();

		if (_value instanceof Map<?,?>) {
			Map<?,?> _map_value = (Map<?,?>) _value;
			List<?> _keys = new ArrayList<Object>(_map_value.keySet());
			// Keys are sorted only when the first one is Comparable. Non-String keys and null
			// values are skipped in the loop below.
			if (_keys.size() > 0 && _keys.get(0) instanceof Comparable<?>)
				Collections.sort((List) _keys);
			for (Object _each_key : _keys) {
				if (_each_key instanceof String) {
					Object _inner_value = _map_value.get(_each_key);
					if (_inner_value != null)
						_list.addAll(flatten(
								(_key == null ? (String) _each_key
										: String.format("%s[%s]", _key,
												_each_key)), _inner_value));
				}
			}
		} else if (_value instanceof List<?>) {
			List<?> _list_value = (List<?>) _value;
			for (int i = 0, j = _list_value.size(); i < j; i += 1)
				_list.addAll(flatten(String.format("%s[%d]", _key, i),
						_list_value.get(i)));
		} else if (_value instanceof Object[]) {
			Object[] _list_value = (Object[]) _value;
			for (int i = 0, j = _list_value.length; i < j; i += 1)
				_list.addAll(flatten(String.format("%s[%d]", _key, i),
						_list_value[i]));
		} else if (_value instanceof Set<?>) {
			Set<?> _set_value = (Set<?>) _value;
			for (Object _each_set_value : _set_value)
				_list.addAll(flatten(_key, _each_set_value));
		} else
			_list.add(new BasicNameValuePair(_key, _value.toString()));

		return _list;
	}

	/**
	 * URLEncoder does form encoding, so spaces become + and * is left as is; the replaces turn
	 * these into %20 and %2A, e.g. "a b*" becomes "a%20b%2A". If encoding throws, the input is
	 * returned unchanged.
	 */
	public String urlEncode(String _string) {
		try {
			_string = URLEncoder.encode(_string, "UTF-8");
			_string = _string.trim().replace("+", "%20").replace("*", "%2A");
			return new String(_string);
		} catch (Exception _e) {
			return _string;
		}
	}
	@Override
	public String toString() {
		StringBuilder _builder = new StringBuilder();

		// Keys are written as they are; only values pass through urlEncode.
		for (Map.Entry<String, String> _entry : urlParams
				.entrySet()) {
			if (_builder.length() > 0)
				_builder.append("&");

			_builder.append(_entry.getKey());
			_builder.append("=");
			_builder.append(urlEncode(_entry.getValue()));
		}

		for (Map.Entry<String, RequestParams.StreamWrapper> _entry : streamParams
				.entrySet()) {
			if (_builder.length() > 0)
				_builder.append("&");

			_builder.append(_entry.getKey());
			_builder.append("=");
			_builder.append("STREAM");
		}

		for (Map.Entry<String, RequestParams.FileWrapper> _entry : fileParams
				.entrySet()) {
			if (_builder.length() > 0)
				_builder.append("&");

			_builder.append(_entry.getKey());
			_builder.append("=");
			_builder.append("FILE");
		}
		// Object-valued params come last, flattened from the top with no key prefix.
		for (BasicNameValuePair _kv : flatten(null, urlParamsWithObjects)) {
			if (_builder.length() > 0)
				_builder.append("&");

			_builder.append(_kv.getName());
			_builder.append("=");
			_builder.append(urlEncode(_kv.getValue()));
		}

		return _builder.toString();
	}
}
