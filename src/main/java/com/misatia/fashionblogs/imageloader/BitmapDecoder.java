/*
 * Decodes image bytes, shrinking them by a power of two to fit given bounds.
 */
package com.misatia.fashionblogs.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	/**
	 * Decodes with the smallest power-of-two inSampleSize that fits the image in maxWidth by
	 * maxHeight. A bound of 0 leaves that side unbounded. Returns null for data that is not an
	 * image.
	 */
	public static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		if (data == null) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled; undecodable data leaves
		// them non-positive.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int sampleSize = 1;
		// Example: 1600x1200 with bounds 400x400 tries 1, 2, then 4, where 400 and 300 both fit,
		// so about 400x300 is decoded.
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
