/*
 * Shows one author's blog list in a fragment and keeps a follow button in the action bar in step
 * with follow events. Author data comes from the launching intent's extras, otherwise from saved
 * state, and is written back to saved state so a re-created activity can rebuild it. The activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy. Each FollowEvent
 * updates the Author model first, and the button then reads its state from that model. Facebook
 * activity results are forwarded to a CallbackManager.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.masonry.AuthorBlogFragment;
import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.view.FollowButton;

import de.greenrobot.event.EventBus;

/**
 * Shows the blog list for particular author. User also can follow/unfollow the
 * author in this page.
 */
public class AuthorBlogActivity extends AppCompatActivity {
	private ActionBar actionBar;
	private TextView titleView;
	private FollowButton followButton;

	/**
	 * Single source of the follow button's state: onEvent changes it, onSaveInstanceState
	 * serializes it and onCreate rebuilds it.
	 */
	private Author authorInfo;
	CallbackManager callbackManager;
	
	@Override
	public void finish(){
		FashionBlogsApp.touchRequestTime();
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the Facebook SDK's callback manager so it can finish flows
		// started from this screen.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed(){
		// When the launch activity has been destroyed, back restarts the app instead of doing the
		// default back behavior.
		if(LaunchActivity.appDestroyed){
			Navigator.restartApp(this);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment);

		// load author info data
		Bundle extras = getIntent().getExtras();
		// Intent extras win over saved state. A re-created activity normally still has its launch
		// intent, so saved state is read only when that intent carried no extras.
		if (extras != null) {
			authorInfo = Author.fromBundle(extras);
		} else if (savedInstanceState != null) {
			authorInfo = Author.fromBundle(savedInstanceState);
		} else {
			// Without author data the screen cannot be built; returning at once skips the EventBus
			// registration and all view and fragment setup.
			Navigator.restartApp(this);
			return;
		}

		//setup Facebook callback manager
		callbackManager = CallbackManager.Factory.create();
		
		// listen to follow event
		EventBus.getDefault().register(this);

		// setup actionbar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_author_blog);
		actionBar.setDisplayShowCustomEnabled(true);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(authorInfo.getNickname());
		findViewById(R.id.action_bar_back).setOnClickListener(
				new AuthorBlogBackClickListener(this));

		LinearLayout accessoryButtonContainer = (LinearLayout) findViewById(R.id.action_bar_right_btn_container);
		followButton = new FollowButton(this);
		// The button starts from the model's current state and is tied to this author's id.
		followButton.setState(authorInfo.getFollowBtnState());
		followButton.setAuthorId(authorInfo.getAuthorId());
		accessoryButtonContainer.addView(followButton);

		// setup fragment; on re-creation the system restores it
		if (savedInstanceState == null) {
			AuthorBlogFragment fragment = new AuthorBlogFragment(authorInfo);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(FollowEvent event) {
		// Types 1 to 4 each change the model differently. Any other type leaves it as is, but the
		// button is still refreshed below. For example, type 3 calls setFollowing(true), and the
		// button then shows whatever getFollowBtnState returns afterwards.
		switch (event.getType()) {
		case 1:
			authorInfo.setFollowBtnState(3);
			break;
		case 2:
			authorInfo.updateFollowBtnState();
			break;
		case 3:
			authorInfo.setFollowing(true);
			break;
		case 4:
			authorInfo.setFollowing(false);
			break;
		}
		followButton.setState(authorInfo.getFollowBtnState());
	}

	@Override
	public void onPause() {
		super.onPause();
		FashionBlogsApp.touchRequestTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		//check if need restart
		if(FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()){
			Navigator.restartApp(this);
		}
		FashionBlogsApp.touchRequestTime();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Author fields are added before super so they share the bundle with the framework's own
		// state; onCreate reads them back with Author.fromBundle.
		outState.putAll(authorInfo.toBundle());
		super.onSaveInstanceState(outState);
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
