/*
 * Sets an image on a view from the cache when possible, otherwise starts an ImageDownloadTask for
 * it.
 */
package com.misatia.fashionblogs.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class SimpleImageLoader {

	static int maxSize;
	BitmapCache cache;
	// the URL each view was loaded with last; an earlier download for the view is not shown
	final Map<ImageView, String> urls = new WeakHashMap<ImageView, String>();

	public void load(ImageView view, String url) {
		Bitmap bitmap = null;
		// Recorded before any lookup, so the map always holds the view's latest URL, even on a
		// cache hit.
		urls.put(view, url);
		// Both cache lookups must miss before a network download starts.
		if (cache != null) {
			bitmap = cache.get(url);
			  
			if (bitmap == null) {
				bitmap = cache.getFallback(url);
			}
		}
		
		
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			// With no cache set, every call downloads.
			new ImageDownloadTask(this, view).execute(url);
		}
	}
	
}
