/*
 * Shows one image page with a zoomable view over a background placeholder. When the view is
 * created, the URL is looked up in the shared pager bitmap cache. On a hit, the bitmap is shown at
 * once; on a miss, an ImageLoadTask downloads it. That task then calls hideBackground or
 * showErrorImage on this fragment. Tearing the view down cancels any pending task and clears the
 * zoom view.
 */
package com.misatia.fashionblogs.activity.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.BitmapCache;
import com.misatia.fashionblogs.view.QImageViewTouch;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

public class ImageFragment extends Fragment {

	/**
	 * Stays empty when the no-argument constructor is used, which sends onCreateView straight to
	 * the error image.
	 */
	private String imageUrl = "";
	private QImageViewTouch zoomView;
	private ImageView backgroundView;
	/**
	 * Computed once when the class loads, from the app's screen size; for a 720x1280 screen this
	 * is 720, and ImageLoadTask uses it as both decode bounds.
	 */
	static final int minScreenSide = Math.min(
			FashionBlogsApp.screenSize[0],
			FashionBlogsApp.screenSize[1]);
	private ImageLoadTask loadTask;
	private BitmapCache imageCache; // 圖片cache

	public ImageFragment() {
	};

	public ImageFragment(String url) {
		this.imageUrl = url;
	}

	/**
	 * Guarded so a call before onCreateView has found the view does nothing.
	 */
	public void hideBackground() {
		if (backgroundView != null)
			backgroundView.setVisibility(View.GONE);
	}

	public void showErrorImage() {
		if (backgroundView != null)
			backgroundView.setImageResource(R.drawable.image_error);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragement_pager_image,
				container, false);
		backgroundView = (ImageView) rootView.findViewById(R.id.bg_image);
		zoomView = (QImageViewTouch) rootView.findViewById(R.id.image);
		zoomView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		imageCache = FashionBlogsApp.getPagerImageCache();

		// 檢測url是否存在
		if (imageUrl.equals("")) {
			showErrorImage();
		} else {
			// 從cache load圖片
			Bitmap tmpImage = null;
			// With no cache every page downloads; with one, the key is the same URL string
			// ImageLoadTask stores under.
			if (imageCache != null) {
				tmpImage = imageCache.get(imageUrl);
			}
			if (tmpImage != null) {
				zoomView.setImageBitmap(tmpImage);
				hideBackground();
			} else {
				// The task keeps this fragment and the zoom view and reports back through
				// hideBackground or showErrorImage on the UI thread.
				loadTask = new ImageLoadTask(this, zoomView);
				loadTask.execute(imageUrl);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling with interruption lets the task's onCancelled abort the HTTP request; the
		// zoom view is then cleared and dropped, and the next onCreateView looks it up again.
		if (loadTask != null)
			loadTask.cancel(true);
		if (zoomView != null) {
			zoomView.clear();
			zoomView = null;
		}
	}
}
