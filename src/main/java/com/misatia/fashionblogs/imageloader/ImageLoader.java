/*
 * Shows images for URLs in ImageViews. load tries the memory cache; otherwise it cancels the
 * view's previous task, shows the default image and starts an ImageCacheTask. The static tasks map
 * ties each view to one current task across all loaders, which is why owner is checked.
 */
package com.misatia.fashionblogs.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.misatia.fashionblogs.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into list rows: memory hits show at once, anything else goes through an
 * ImageCacheTask bound to the view, so a recycled view drops the results of its older tasks.
 * Pausing holds finished tasks back until work resumes.
 */
public class ImageLoader {

	/**
	 * Told whenever a loaded bitmap is shown.
	 */
	public interface LoadListener {
		void onImageLoaded(ImageView view, Bitmap bitmap);
	}

	// the task each view currently waits for
	private static final Map<ImageView, ImageCacheTask> tasks = Collections.synchronizedMap(new WeakHashMap<ImageView, ImageCacheTask>());

	private final int width;
	private final int height;
	/**
	 * Resource id 0 means no default image; load then clears the view instead.
	 */
	private int defaultImage;
	private LoadListener loadListener;

	BitmapCache cache;
	final Object lock = new Object();
	volatile boolean paused = false;
	volatile boolean exiting = false;

	public ImageLoader(Activity activity, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setCache(BitmapCache cache) {
		this.cache = cache;
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}

	public void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = paused;
			if (!paused) {
				// Only resuming notifies threads waiting on lock; pausing just sets the flag.
				lock.notifyAll();
			}
		}
	}

	public void load(String url, ImageView view) {
		if (view == null) {
			return;
		}

		Bitmap bitmap = null;
		if (cache != null && url != null) {
			bitmap = cache.get(url);
		}

		ImageCacheTask task = getTaskForView(view);
		// A memory hit cancels the view's pending task and unmaps it, so a late download cannot
		// replace the cached image.
		if (bitmap != null) {
			if (task != null) {
				task.cancel(true);
			}
			tasks.remove(view);
			setBitmapOnView(this, view, bitmap);
			return;
		}

		// The view already waits for this URL
		if (task != null && task.owner == this && task.getStatus() != AsyncTask.Status.FINISHED
				&& String.valueOf(url).equals(String.valueOf(task.key))) {
			// String.valueOf makes two null URLs compare equal as "null", so a repeated null load
			// is also skipped.
			return;
		}
		if (task != null) {
			task.cancel(true);
		}

		// The placeholder is set before the new task starts, so a recycled view never keeps the
		// previous row's picture.
		if (defaultImage != 0) {
			view.setImageResource(defaultImage);
		} else {
			view.setImageDrawable(null);
		}

		task = new ImageCacheTask(this, view);
		task.key = url;
		tasks.put(view, task);
		// THREAD_POOL_EXECUTOR lets downloads run in parallel instead of one at a time on
		// AsyncTask's default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * Downloads the URL and decodes it to at most width by height. Null on any failure.
	 */
	Bitmap download(Object url) {
		if (url == null) {
			return null;
		}

		DeviceUtils.prepareNetworkAccess();

		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(String.valueOf(url)).openConnection();
			in = connection.getInputStream();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole body is buffered because decode reads the bytes twice, once for bounds and
			// once for pixels.
			return BitmapDecoder.decode(out.toByteArray(), width, height);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			// The stream is closed before disconnecting, and a failed close is ignored so
			// disconnect still runs.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static ImageCacheTask getTaskForView(ImageView view) {
		if (view == null) {
			return null;
		}
		return tasks.get(view);
	}

	static void setBitmapOnView(ImageLoader owner, ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		if (owner.loadListener != null) {
			owner.loadListener.onImageLoaded(view, bitmap);
		}
	}
}
