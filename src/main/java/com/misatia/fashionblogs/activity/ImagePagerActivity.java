/*
 * Shows a full-screen, swipeable pager over a list of image URLs, starting at a chosen page.
 * onCreate takes img_list and selected_index, fills an ImagePagerAdapter and attaches
 * ImagePageChangeListener. onSaveInstanceState writes the same two keys, with the current page as
 * the index. showHint reuses one top-aligned toast, and finish cancels that toast and releases the
 * pager image cache.
 */
package com.misatia.fashionblogs.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.BitmapCache;
import com.misatia.fashionblogs.view.ImageViewTouchViewPager;
import com.misatia.fashionblogs.view.MessageToast;

public class ImagePagerActivity extends FragmentActivity {
	String[] imageUrls;
	ViewPager pager;
	private BitmapCache imageCache;
	private MessageToast hintToast;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The launch extras persist across recreation, so the saved state, with the page the user
        // swiped to, takes precedence over them.
        if(savedInstanceState == null && extras != null) {
        	savedInstanceState = extras;
        } else if (savedInstanceState == null) {
        	Navigator.restartApp(this);
        	return;
        }
        
        imageUrls = savedInstanceState.getStringArray("img_list");
        
        // Without a saved index, the pager opens on the first image.
        int selectedIndex = savedInstanceState.getInt("selected_index", 0); 

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pager_image);

        pager = (ImageViewTouchViewPager) findViewById(R.id.pager);
        imageCache = FashionBlogsApp.getPagerImageCache();
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(selectedIndex);
        pager.setOnPageChangeListener(new ImagePageChangeListener(this));
        AnalyticsTracker.trackGalleryView();
    }
	
	final void showHint(String message) {
		// The toast is created once, placed at the top 10 dp down, and after that only its message
		// is updated. show is skipped while the toast is visible, so rapid calls change the text
		// without queuing new toasts.
		if(hintToast == null) {
			hintToast = MessageToast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT, Gravity.TOP, 0, FashionBlogsApp.dpToPx(10.0f));
		} else {
			hintToast.setMessage(message);
		}
		if(!hintToast.getView().isShown()) {
			hintToast.show();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current page is saved so that recreation opens where the user left off, not at the
		// launch index.
		outState.putInt("selected_index", pager.getCurrentItem());
		outState.putStringArray("img_list", imageUrls);
		super.onSaveInstanceState(outState);
	}
	
	@Override
    public void finish() {
    	FashionBlogsApp.touchRequestTime();
    	// A visible hint is cancelled and the image cache released before finishing, so neither
    	// outlives the activity.
    	if(hintToast != null) {
    		if(hintToast.getView().isShown()) {
    			hintToast.cancel();
    		}
    	}
    	if(imageCache != null) {
    		imageCache.release();
    	}
    	super.finish();
    }
	
	@Override
    public void onPause() {
    	super.onPause();
    	FashionBlogsApp.touchRequestTime();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// A stale request on a restored app restarts it, and the request time is touched either
    	// way.
    	if(FashionBlogsApp.isRequestStale() &&
    			FashionBlogsApp.isRestored()) {
    		Navigator.restartApp(this);
    	}
    	FashionBlogsApp.touchRequestTime();
    }

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}
}
