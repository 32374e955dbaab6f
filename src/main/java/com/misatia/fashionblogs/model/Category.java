/*
 * Category model parsed with strict getters. A required key that is missing throws, ending the
 * parse and leaving later fields unset. The optional blog_api object provides a URL and a query
 * map of string parameters. parseList keeps only categories with a non-empty cat_id.
 */
package com.misatia.fashionblogs.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	private String blogApiUrl;
	private String catId;
	private String name;
	private boolean selected;
	private HashMap<String, String> query;

	public Category() {
		// The query map is created up front, so a category without blog_api still returns an empty
		// map.
		query = new HashMap<String, String>();
	}

	public static Category parse(JSONObject jo) {
		String key;
		JSONObject queryObj;
		Category category = new Category();

		try {
			// cat_id, name and is_selected are read in this order; for example, a missing
			// is_selected leaves selected false and blog_api unread.
			category.catId = jo.getString("cat_id");
			category.name = jo.getString("name");
			category.selected = jo.getBoolean("is_selected");

			// Once blog_api is present, both its url and its query object are required, and a
			// missing one throws.
			if (jo.has("blog_api")) {
				category.blogApiUrl = jo.getJSONObject("blog_api").getString(
						"url");

				queryObj = jo.getJSONObject("blog_api")
						.getJSONObject("query");

				@SuppressWarnings("unchecked")
				Iterator<String> iterator = queryObj.keys();
				while (iterator.hasNext()) {
					key = iterator.next();
					// Every query value is read with getString under its own key.
					category.query.put(key, queryObj.getString(key));
				}
			}
		} catch (JSONException ex) {
		}

		return category;
	}

	/**
	 * A category whose cat_id failed to parse stays null and is skipped, as is one with an empty
	 * id.
	 */
	public static ArrayList<Category> parseList(JSONArray ja) {
		ArrayList<Category> result = new ArrayList<Category>();
		Category category;

		try {
			for (int i = 0; i < ja.length(); i++) {
				category = Category.parse(ja.getJSONObject(i));
				if (category.catId != null && !category.catId.equals(""))
					result.add(category);
			}
		} catch (JSONException ex) {

		}

		return result;
	}

	public String getBlogApiUrl() {
		return this.blogApiUrl;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the stored map itself, so changes made by a caller show up in this category.
	 */
	public HashMap<String, String> getQuery() {
		return query;
	}

	public boolean isSelected() {
		return selected;
	}
}
