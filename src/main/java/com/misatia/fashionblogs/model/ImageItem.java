package com.misatia.fashionblogs.model;

import android.graphics.Bitmap;

/**
 * Holds one image path with its bitmap. loaded starts false and index starts at 0 until the loader
 * sets them.
 */
public class ImageItem {
	private Bitmap bitmap;
	private ImageFilter filter;
	private int index;
	private String path;
	private boolean loaded;

	public ImageItem() {
		loaded = false;
		index = 0;
	}

	public String getPath() {
		return path;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFilter(ImageFilter filter) {
		this.filter = filter;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * With no filter, every item is accepted.
	 */
	public boolean isAccepted() {
		return this.filter != null ? this.filter.accept(this) : true;
	}

	public int getIndex() {
		return index;
	}
}
