/*
 * Fetches one image URL on a background thread, decodes it, stores it in the owner's cache under
 * the URL string, and on the UI thread shows it only if the view is still bound to that same URL
 * in owner.urls. doInBackground hands the first parameter to fetchInBackground, which calls
 * download and then caches the result. onPostExecute passes the result to showBitmap. A failed
 * download comes back as null, and a zoomable view then shows an error image instead.
 */
package com.misatia.fashionblogs.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.view.QImageViewTouch;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL, decodes it bounded by SimpleImageLoader.maxSize on both sides, caches it and shows
 * it. Unlike ImageCacheTask, it holds its view strongly.
 * SimpleImageLoader.maxSize is never set, so its default 0 leaves the size unbounded.
 */
class ImageDownloadTask extends AsyncTask {

	final SimpleImageLoader owner;
	private final ImageView view;
	private Object key;
	
	public ImageDownloadTask(SimpleImageLoader owner, ImageView view) {
		super();
		this.owner = owner;
		this.view = view;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchInBackground(params);
	}
	

    /**
     * Reads the whole response body into memory in 1 KB chunks and decodes the bytes once at the
     * end. Any exception, from opening the URL through decoding, is swallowed and leaves bitmap
     * null, so a caller sees every failure only as a null return.
     */
    public Bitmap download(String url) {

    	DeviceUtils.prepareNetworkAccess();

    	HttpURLConnection connection = null;
    	Bitmap bitmap = null;

    	BufferedInputStream bufferedInput = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream baos_buffer = null;
		try {
			
			connection = (HttpURLConnection) new URL(url).openConnection();
			
			bufferedInput = new BufferedInputStream(connection.getInputStream(), 1024*4);
			

			baos = new ByteArrayOutputStream();
			baos_buffer = new BufferedOutputStream(baos, 1024*4);
			
			int n;
			byte[] buffer = new byte[1024];
			while ((n = bufferedInput.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, n);
				baos.flush();
			}
			bitmap = BitmapDecoder.decode(baos.toByteArray(), SimpleImageLoader.maxSize, SimpleImageLoader.maxSize);
			
		} catch (Exception e) {
			
		} finally {		
			// Runs whether or not reading succeeded; errors while closing the streams are ignored,
			// so they never replace the decoded result.
			if (connection != null) {
				connection.disconnect();				
			}
			try {
				if (bufferedInput != null) {
					bufferedInput.close();
				}
				if (baos_buffer != null) {
					baos_buffer.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				
			}
    	}
		
		return bitmap;
	}


    private Bitmap fetchInBackground(Object[] params) {

		// key is kept on the task because showBitmap compares it with the view's current URL after
		// the download finishes.
		key = params[0];
        String mapKey = String.valueOf(key);

        Bitmap bitmap = null;

        // Fetch over the network
        bitmap = download(mapKey);

        // Add the bitmap to the cache
        if (bitmap != null) {
        	if (owner.cache != null) {
        		owner.cache.put(mapKey, bitmap);
        	}
        }
        return bitmap;
    }
    
    protected void showBitmap(Bitmap bitmap) {
    	// Both sides go through String.valueOf before comparing. Example: a view asks for URL A
    	// and is then reused for URL B. When A finishes, "A" does not equal "B", so A is not
    	// shown. If owner.urls gives null for the view, the comparison is against "null" and the
    	// result is also skipped.
    	if (view != null && !String.valueOf(key).equals(String.valueOf(owner.urls.get(view)))) {
    		// the view has been loaded again since; the bitmap stays in the cache
    		return;
    	}
    	if (view != null) {
    		if (bitmap != null) {
				view.setImageBitmap(bitmap);
    		} else {
    			// A null bitmap changes only a QImageViewTouch, which loses zoom and shows the
    			// error drawable; a plain ImageView keeps whatever it already showed.
    			if (view instanceof QImageViewTouch) {
    				((QImageViewTouch) view).setDisplayType(DisplayType.NONE);
    				((QImageViewTouch) view).setScaleEnabled(false);
    				view.setImageResource(R.drawable.image_error);
    			}
    		}
    	} else if (bitmap != null) {
    		// With no view the bitmap cannot be shown, so it is recycled here.
    		bitmap.recycle();
    	}
    }
    
	@Override
    protected void onPostExecute(final Object result) {
    	showBitmap((Bitmap)result);
    }
}
