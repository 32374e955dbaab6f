/*
 * Builds Tag objects from JSON, keeping only entries with a non-empty tag_id.
 */
package com.misatia.fashionblogs.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag {
	private String tagId;
	private String name;

	/**
	 * A missing tag_id leaves tagId null, so parseList drops the entry.
	 */
	public static Tag parse(JSONObject jo) {
		Tag tag = new Tag();

		try {
			// getString throws on a missing key, so a missing tag_id also skips reading name; a
			// missing name leaves only name null.
			tag.tagId = jo.getString("tag_id");
			tag.name = jo.getString("name");
		} catch (JSONException ex) {
		}

		return tag;
	}

	public static ArrayList<Tag> parseList(JSONArray ja) {
		ArrayList<Tag> result = new ArrayList<Tag>();
		Tag tag;

		try {
			for (int i = 0; i < ja.length(); i++) {
				// A non-object element throws, ending the loop with the tags read so far.
				tag = Tag.parse(ja.getJSONObject(i));
				if (tag.tagId != null && !tag.tagId.equals(""))
					result.add(tag);
			}
		} catch (JSONException ex) {

		}

		return result;
	}

	public String getId() {
		return this.tagId;
	}

	public String getName() {
		return this.name;
	}
}
