/*
 * A follow toggle for one author, driven by an int state: 1 means followed, 3 means a request is
 * in flight, and any other value means not followed (init starts at 2). A click from a logged-in
 * user posts a FollowEvent and starts the matching AuthorApi call. The callback holds this button
 * and the author id captured when the request starts. Meanwhile setState(3) shows animated dots.
 * setAuthorId must be called before a click, because the id is read only when the request starts.
 */
package com.misatia.fashionblogs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.api.FollowEvent;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.api.AuthorApi;

import de.greenrobot.event.EventBus;

public class FollowButton extends LinearLayout implements View.OnClickListener {

	private Marker btnListener;
	private DotProgressTextView textView;
	private LinearLayout background;
	private int state;
	private AuthorApi followApi;
	
	
	private String authorId;
	
	public FollowButton(Context context) {
		super(context);
		init();
	}
	
	public FollowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void unfollow() {
		// The id is copied so the callback reports the author this request was for, even if
		// setAuthorId changes the field before the reply arrives.
		final String requestedAuthorId = authorId;
		AnalyticsTracker.trackUnfollowAuthor(requestedAuthorId, getContext());
		setState(3);
		followApi.unfollowAuthor(requestedAuthorId, new UnfollowCallback(this, requestedAuthorId));
	}
	
	private void follow() {
		final String requestedAuthorId = authorId;
		AnalyticsTracker.trackFollowAuthor(requestedAuthorId, getContext());
		setState(3);
		followApi.followAuthor(authorId, new FollowCallback(this, requestedAuthorId));
	}

	public void init() {
		inflate(getContext(), R.layout.widget_button_follow, this);
		background = (LinearLayout) findViewById(R.id.follow_btn_bg);
		textView = (DotProgressTextView) findViewById(R.id.follow_btn_text);
		// AuthorApi needs an Activity, so a context of any other kind makes this cast throw.
		followApi = new AuthorApi((Activity) getContext());
		setClickable(true);
		setOnClickListener(this);
		
		state = 2;
		updateView();
	}

	public void updateView() {
		// Switch matching does not depend on order, so state 3 still reaches its own case although
		// default comes before it. Default covers 2 and any unknown value.
		switch (state) {
			case 1:	//unfollow
				background.setBackgroundResource(R.drawable.button_grey);
				textView.stopAnimation();
				textView.setText("已關注");
				textView.setTextColor(0xFF999999);
				break;
			default: //follow
				background.setBackgroundResource(R.drawable.button_red);
				textView.stopAnimation();
				textView.setText("關注");
				textView.setTextColor(0xFFFFFFFF);
				break;
			case 3: //updating
				background.setBackgroundResource(R.drawable.button_grey);
				textView.setTextColor(0xFF666666);
				textView.startAnimation();
				break;
		} 
	}

	@Override
	public void onClick(View v) {
		// Clicks during a request are ignored, so each button has at most one follow or unfollow
		// request in flight.
		if (state != 3) {
			if (!FashionBlogsApp.isLoggedIn()) {
				LoginDialog.create(getContext()).show();
			} else {
				if (state == 1) {
					// The same event, with the value 1, is posted whether the click follows or
					// unfollows.
					EventBus.getDefault().post(new FollowEvent(authorId, 1));
					unfollow();
				} else {
					EventBus.getDefault().post(new FollowEvent(authorId, 1));
					follow();
				}
			}
		}
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setBtnListener(Marker btnListener) {
		this.btnListener = btnListener;
	}

	public void setState(int state) {
		this.state = state;
		updateView();
	}
	
}
