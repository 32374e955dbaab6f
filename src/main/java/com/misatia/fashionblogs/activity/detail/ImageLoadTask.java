/*
 * Downloads one image URL off the UI thread with an Apache HTTP client, then delivers the result
 * on the UI thread. The flow is execute, then doInBackground, fetchBitmap and downloadBitmap; a
 * non-null bitmap is decoded within the screen's shorter side and stored in the pager cache.
 * onPostExecute then hands it to showResult, which fills the target view or asks the fragment to
 * show its error image. Cancellation is checked before reading and again before decoding.
 * onCancelled aborts the request that is in flight.
 */
package com.misatia.fashionblogs.activity.detail;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.util.DeviceUtils;
import com.misatia.fashionblogs.imageloader.BitmapDecoder;
import com.misatia.fashionblogs.imageloader.BitmapCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageLoadTask extends AsyncTask {
	private final ImageFragment fragment;
	/**
	 * Keeps the raw first parameter exactly as passed to execute.
	 */
	private Object url;
	private BitmapCache imageCache; // 圖片cache
	private final ImageView target;
	private HttpGet request;
	private HttpClient client;

	public ImageLoadTask(ImageFragment fragment, ImageView target) {
		super();
		this.fragment = fragment;
		this.target = target;
		client = new DefaultHttpClient();
		imageCache = FashionBlogsApp.getPagerImageCache();
	}

	/**
	 * The parameter is turned into text with String.valueOf, so a null argument becomes the text
	 * "null"; only non-null bitmaps are cached.
	 */
	protected Bitmap fetchBitmap(Object... params) {
		url = params[0];
		String imageUrl = String.valueOf(url);
		Bitmap rBitmap = downloadBitmap(imageUrl);
		// 下載成功後放入cache
		if (rBitmap != null && imageCache != null) {
			imageCache.put(imageUrl, rBitmap);
		}
		return rBitmap;
	}

	/**
	 * Runs on the UI thread; a null result means no bitmap came back, from an error, an empty
	 * entity or cancellation.
	 */
	protected void showResult(Bitmap result) {
		if (target == null) {
			// No one wants the bitmap
			if (result != null)
				result.recycle(); // avoid wasting memory
		} else if (result == null) {
			fragment.showErrorImage();
		} else {
			target.setImageBitmap(result);
			fragment.hideBackground();
		}
	};

	/**
	 * Returns null when the response has no entity, when the task is cancelled, or when an
	 * IOException is thrown.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap rBitmap = null;
		DeviceUtils.prepareNetworkAccess();
		byte[]  datas = null;
		BufferedOutputStream out = null;
		ByteArrayOutputStream dataStream = null;
		BufferedInputStream dataIn = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		try {	
			request = new HttpGet(url);
			response = client.execute(request);
			entity = response.getEntity();				
			if (entity != null) {
				dataIn = new BufferedInputStream(entity.getContent(), 4096);
				dataStream = new ByteArrayOutputStream();
				out = new BufferedOutputStream(dataStream, 4096);
					// 讀取圖片資料
				if (!isCancelled()) {
					byte[] b = new byte[1024];
					// Collects the whole body in memory in 1024-byte chunks until read returns -1
					// at end of stream.
					for (int len = 0; (len = dataIn.read(b, 0, b.length)) != -1;) {
						dataStream.write(b, 0, len);
						dataStream.flush();
					}
					
	
					// A cancel that arrives during the read skips the decode and returns null.
					if (isCancelled())
						return rBitmap;
					
					datas = dataStream.toByteArray();
					// Both bounds are the shorter screen side, so a 720x1280 screen decodes within
					// 720 by 720.
					rBitmap = BitmapDecoder.decode(datas,
							ImageFragment.minScreenSide,
							ImageFragment.minScreenSide);
				}
				
			}
		} catch (IOException e) {
			// The error is only logged; null is returned, so showResult falls through to the
			// fragment's error image.
			e.printStackTrace();
		} finally {
			// Close errors are ignored. The client is shut down and dropped, so this task cannot
			// download a second time.
			try {	
				if (dataIn != null)
					dataIn.close();
				if (out != null)
					out.close();
				if (dataStream != null)
					dataStream.close();
				if (request != null)
					request = null;
				if (client != null) {
					client.getConnectionManager().shutdown();
					client = null;
				}
			} catch (Exception e) {
			}
			
		}

		return rBitmap;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchBitmap(params);
	}

	/**
	 * Runs on the UI thread after cancel; aborting the request ends the HTTP exchange while the
	 * background read may still be running.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (request != null && !request.isAborted())
			request.abort();
		request = null;
		client = null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground only ever returns a Bitmap or null, so this cast holds.
		showResult((Bitmap) result);
	}

}
