/*
 * Photo model whose size variants are built by adding a suffix to the base URL before the
 * extension; width and height default to 0 when absent.
 */
package com.misatia.fashionblogs.model;

import org.json.JSONObject;

public class Photo {
	private String url;
	private String ext;
	private int height;
	private int width;

	public static Photo parse(JSONObject jo) {
		Photo photo = new Photo();

		try {
			photo.url = jo.optString("url");
			photo.ext = jo.optString("ext");
			photo.width = jo.optInt("width", 0);
			photo.height = jo.optInt("height", 0);
		} catch (Exception e) {
		}

		return photo;
	}

	public String getThumbUrl() {
		// A GIF thumbnail is a JPEG: url "a", ext ".gif" gives "a_t.jpg", while ext ".png" gives
		// "a_t.png".
		return this.ext.equals(".gif") ? this.url + "_t.jpg" : this.url + "_t"
				+ this.ext;
	}

	public String getNormalUrl() {
		return this.url + "_n" + this.ext;
	}

	public String getFullUrl() {
		return this.url + "_f" + this.ext;
	}

	public String getOriginalUrl() {
		return this.url + this.ext;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
