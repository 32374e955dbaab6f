/*
 * Hosts a web page fragment under a custom action bar that has a title and a back button. The
 * request-time stamp is refreshed on pause, resume and finish, and on resume a stale, restored app
 * is restarted; analytics sessions open in onStart and close in onStop.
 */
package com.misatia.fashionblogs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.detail.WebViewFragment;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

/**
 * Shows the about us fragment, with WebView that loads about us content.
 */
public class AboutUsActivity extends AppCompatActivity {
	
	private ActionBar actionBar;
	private TextView titleView;
	
	@Override
	public void finish(){
		// Stamping before closing means this exit is recorded too, not only the pause and resume
		// transitions.
		FashionBlogsApp.touchRequestTime();
		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment);
		
		//setup action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_general);
		actionBar.setDisplayShowCustomEnabled(true);
		titleView = (TextView)findViewById(R.id.action_bar_title);
		titleView.setText("關於我們");
		findViewById(R.id.action_bar_back).setOnClickListener(new BackClickListener(this));
		
		//create fragment; on re-creation the system restores it
		if (savedInstanceState == null) {
			WebViewFragment fragment = new WebViewFragment("http://blog-portal.example/about.php");
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
		
		// Runs on every onCreate, so a re-creation after a configuration change is tracked again.
		AnalyticsTracker.trackAboutUs();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FashionBlogsApp.touchRequestTime();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//check if need restart
		if(FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()){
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
