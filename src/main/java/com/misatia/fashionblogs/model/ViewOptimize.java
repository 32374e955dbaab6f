/*
 * Parses the server's list of URL-pattern margin rules, dropping rules whose pattern is missing or
 * empty.
 */
package com.misatia.fashionblogs.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A top margin for the article's web view, applied to article URLs that match urlPattern (a
 * regular expression).
 */
public class ViewOptimize {
	private String urlPattern;
	private int marginDp;

	/**
	 * A missing url_pattern leaves urlPattern null, so parseList drops the entry.
	 */
	public static ViewOptimize parse(JSONObject jo) {
		ViewOptimize viewOptimize = new ViewOptimize();

		try {
			viewOptimize.urlPattern = jo.getString("url_pattern");
			// A missing margin_top leaves marginDp at 0 while keeping the pattern, so the rule
			// stays with no margin.
			viewOptimize.marginDp = jo.getInt("margin_top");
		} catch (JSONException ex) {
		}

		return viewOptimize;
	}

	public static ArrayList<ViewOptimize> parseList(JSONArray ja) {
		ArrayList<ViewOptimize> result = new ArrayList<ViewOptimize>();
		ViewOptimize viewOptimize;

		try {
			for (int i = 0; i < ja.length(); i++) {
				// A non-object element throws and ends parsing, returning the rules gathered
				// before it; an empty array returns an empty list.
				viewOptimize = ViewOptimize.parse(ja.getJSONObject(i));
				if (viewOptimize.urlPattern != null && !viewOptimize.urlPattern.equals(""))
					result.add(viewOptimize);
			}
		} catch (JSONException ex) {

		}

		return result;
	}

	public String getUrlPattern() {
		return this.urlPattern;
	}

	public int getMarginDp() {
		return this.marginDp;
	}
}
