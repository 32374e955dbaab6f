package com.misatia.fashionblogs.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader2 {

	static int maxSize;
	DeviceInfoEncoder cache;

	public void load(ImageView view, String url) {
		Bitmap bitmap = null;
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
			new ImageDownloadTask(this, view).execute(url);
		}
	}
	
}
