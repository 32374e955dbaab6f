/*
 * Builds one of two layouts, chosen by the login state at build time. A logged-out user sees a
 * Facebook login button whose label follows a loading flag; a logged-in user sees a profile row
 * with their Graph picture and full name, and clicking it starts a logout flow. buildView
 * assembles these views in code, and reset clears the references and children and then rebuilds,
 * which is how a change in login state reaches the screen. logout clears the session, rebuilds and
 * notifies the RefreshListener. The context must be an Activity, and in the logged-in branch an
 * AppCompatActivity, or the casts throw ClassCastException.
 */
package com.misatia.fashionblogs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.SimpleImageLoader;
import com.misatia.fashionblogs.net.api.AuthApi;

public class FacebookStatusView extends LinearLayout {

	private SimpleImageLoader imageLoader;
	private Button loginButton;
	private LinearLayout profileLayout;
	private RefreshListener loginLogoutListener;
	private LinearLayout loginButtonLayout;
	private TextView loginText;
	boolean loading = false;
	
	public FacebookStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildView();
	}

	public FacebookStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildView();
	}

	public FacebookStatusView(Context context) {
		super(context);
		buildView();
	}

	private void buildView() {
		
		// The loader survives reset, because buildView runs again but this null check skips
		// creating a new one.
		if (imageLoader == null) {
			imageLoader = new SimpleImageLoader();
		}
		
		if (!FashionBlogsApp.isLoggedIn()) {
			
			// Create login button and layout 
			loginButtonLayout = new LinearLayout(getContext());
			// The row is full width and 42 dp tall. The selector background supplies the pressed
			// look, and setLoading toggles selected on this same layout.
			LinearLayout.LayoutParams loginButtonLayoutLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FashionBlogsApp.dpToPx(42));
			loginButtonLayoutLp.setMargins(FashionBlogsApp.dpToPx(8), 0, FashionBlogsApp.dpToPx(10), FashionBlogsApp.dpToPx(5));
			loginButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			loginButtonLayout.setLayoutParams(loginButtonLayoutLp);
			loginButtonLayout.setClickable(true);
			loginButtonLayout.setBackgroundResource(R.drawable.facebook_login_btn_selector);
			loginButtonLayout.setOnClickListener(createClickListener());
			loginButtonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			// Add FB icon
			ImageView fbImg = new ImageView(getContext());
			LinearLayout.LayoutParams fbImgLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			fbImgLp.setMargins(FashionBlogsApp.dpToPx(8), 0, FashionBlogsApp.dpToPx(10), FashionBlogsApp.dpToPx(1));
			fbImg.setLayoutParams(fbImgLp);
			fbImg.setImageResource(R.drawable.ic_fb_btn);
			loginButtonLayout.addView(fbImg);
			
			// Add FB text
			loginText = new TextView(getContext());
			LinearLayout.LayoutParams loginTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			loginText.setLayoutParams(loginTextLp);
			loginText.setTextColor(Color.WHITE);
			loginText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			loginText.setGravity(Gravity.CENTER);
			loginText.setShadowLayer(1, 0, -1, 0xFF333333);
			loginButtonLayout.addView(loginText);
			
			// Called after loginText exists and before the layout is added, so the button starts
			// with its idle label and is not selected.
			setLoading(false);
			
			addView(loginButtonLayout);
			
		} else {
			((android.support.v7.app.AppCompatActivity) getContext()).invalidateOptionsMenu();
			
			// In this branch the options menu is invalidated first, so the host activity rebuilds
			// it for the logged-in state.
			profileLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams profileLayoutLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			profileLayout.setLayoutParams(profileLayoutLp);
			profileLayout.setBackgroundResource(R.drawable.facebook_user_selector);
			profileLayout.setClickable(true);
			profileLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView fbImg = new ImageView(getContext());
			LinearLayout.LayoutParams fbImgLp = new LinearLayout.LayoutParams(FashionBlogsApp.dpToPx(40), FashionBlogsApp.dpToPx(40));
			fbImg.setLayoutParams(fbImgLp);
			fbImg.setImageResource(R.drawable.no_user_pic);
			// The requested width and height are the same pixel size as the 40 dp view, so the
			// picture arrives at display size.
			String fbImg_url = String.format("https://graph.facebook.com/%s/picture?width=%s&height=%s", FashionBlogsApp.getFbUid(), FashionBlogsApp.dpToPx(40), FashionBlogsApp.dpToPx(40));
			imageLoader.load(fbImg, fbImg_url);
			profileLayout.addView(fbImg);
			
			TextView userName = new TextView(getContext());
			LinearLayout.LayoutParams userNameLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			userName.setLayoutParams(userNameLp);
			userName.setPadding(FashionBlogsApp.dpToPx(15), 0, 0, 0);
			userName.setTextColor(Color.WHITE);
			// The size is given in pixels from dpToPx, so unlike the dip-sized login label it
			// ignores the user's font scale.
			userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FashionBlogsApp.dpToPx(18));
			userName.setText(FashionBlogsApp.getFullName());
			userName.setSingleLine(true);
			userName.setGravity(Gravity.CENTER);
			profileLayout.addView(userName);
			
			profileLayout.setOnClickListener(new LogoutMenuClickListener(this));
			addView(profileLayout);
		}
	}
	
	public View.OnClickListener createClickListener() {
		return new LeftMenuClickListener(this);
	}
	
	final void requestLogout() {
		AuthApi authApi = new AuthApi((Activity) getContext());
		authApi.logout(null, null, new FacebookStatusCallback(this));
	}
	
	/**
	 * reset runs after clearSession, and buildView chooses its layout from
	 * FashionBlogsApp.isLoggedIn at that moment; the listener is told only after the rebuild.
	 */
	final void logout() {		
		Navigator.clearSession((Activity) getContext());
		reset();
		if (loginLogoutListener != null) {
			loginLogoutListener.onRefresh();
		}
	}
	
	/**
	 * Nulling loginButtonLayout matters because setLoading uses that reference to decide whether a
	 * login button is on screen.
	 */
	public void reset() {
		loginButton = null;
		profileLayout = null;
		loginButtonLayout = null;
		removeAllViews();
		buildView();
	}
	
	/**
	 * The flag is stored even while the profile row is shown; only an existing login button has
	 * its label and selected state changed.
	 */
	public void setLoading(boolean isLoading) {
		loading = isLoading;
		if (loginButtonLayout != null) {
			if (loading) {
				loginText.setText("連接中...");
				loginButtonLayout.setSelected(true);
			} else {
				loginText.setText("以 Facebook 登入");
				loginButtonLayout.setSelected(false);
			}
		}
	}
	
	public void setOnLoginLogoutListener(RefreshListener loginLogoutListener) {
		this.loginLogoutListener = loginLogoutListener;
	}
}
