package com.misatia.fashionblogs.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the bitmap for one view off the UI thread, trying the memory cache before the owner's
 * download. Holding the view weakly lets it be collected while the task runs.
 */
class ImageCacheTask extends AsyncTask {

	private final WeakReference<ImageView> imageViewRef;
	Object key;
	final ImageLoader owner;
	
	public ImageCacheTask(ImageLoader owner, ImageView imageView) {
		this.owner = owner;
		imageViewRef = new WeakReference<>(imageView);
    }

    // Returns the view only while it is still bound to this task
    private ImageView getTargetView() {
        ImageView imageView = imageViewRef.get();
        // A recycled view may have been rebound to a newer task. The view is returned only while
        // it still maps to this task, so stale results never reach it.
        if (this == ImageLoader.getTaskForView(imageView)) {
        	return imageView;
        }
        return null;
    }
    

	@Override
	protected Bitmap doInBackground(final Object... params) {
		return loadInBackground(params);
	}


    private Bitmap loadInBackground(final Object... params) {

		// String.valueOf turns a null key into "null" rather than throwing.
		key = params[0];
        String mapKey = String.valueOf(key);

        Bitmap bitmap = null;

        // Check memory cache
        if ((owner.cache != null) && !isCancelled() && getTargetView() != null && !owner.exiting) {
            bitmap = owner.cache.getFallback(mapKey);
        }

        // Finally download the image
        if (bitmap == null && !isCancelled() && getTargetView() != null && !owner.exiting) {
            bitmap = owner.download(params[0]);
        }

        // Add the bitmap to the cache
        if (bitmap != null) {
            if (owner.cache != null) {
                owner.cache.put(mapKey, bitmap);
            }
        }

        // Wait here if work is paused and the task is not cancelled
        synchronized (owner.lock) {
            // The loop rechecks after every wakeup or interrupt. onCancelled's notifyAll releases
            // a cancelled task instead of leaving it blocked.
            while (owner.paused && !isCancelled()) {
                try {
                    owner.lock.wait();
                } catch (InterruptedException e) {}
            }
        }
        return bitmap;
	}
	
	@Override
    protected void onPostExecute(final Object result) {
    	showBitmap((Bitmap)result);
    }
	
	// Show the bitmap in the target view
	protected void showBitmap(Bitmap bitmap) {
        // A cancelled task, or one whose owner is exiting, drops its result instead of showing it.
        if (isCancelled() || owner.exiting) {
            bitmap = null;
        }

        final ImageView imageView = getTargetView();
        if (bitmap != null && imageView != null) {
        	ImageLoader.setBitmapOnView(owner, imageView, bitmap);
        }
	}
	
	@Override
    protected void onCancelled() {
        super.onCancelled();
        // In case it was waiting on pause
        synchronized (owner.lock) {
            owner.lock.notifyAll();
        }
    }

}
