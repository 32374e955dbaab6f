/*
 * Modal dialog that offers Facebook login. It is subscribed to the default EventBus for as long as
 * it is open: construction registers it, dismiss unregisters it, and a posted ApiResult with code
 * 4 closes it. The login button's touch listener calls login, which opens the Facebook login
 * screen tagged with the analytics screen name of the context that created the dialog.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.Navigator;
import com.misatia.fashionblogs.api.ApiResult;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

import de.greenrobot.event.EventBus;

public class LoginDialog extends Dialog {
	private LinearLayout loginButtonLayout;
	private Button cancelButton;
	TextView loginText;
	ImageView facebookLogo;
	/**
	 * Class of the creating context, kept so that login can look up the analytics screen name.
	 */
	private Class contextClass;
	
	public static LoginDialog create(Context context) {
		return new LoginDialog(context);
	}

	public LoginDialog(Context context) {
		super(context, R.style.LoginDialog);
		this.contextClass = context.getClass();
		this.initView();
	}

	private void initView() {
		
		// The dialog is registered here and unregistered when it is dismissed (cancel dismisses too).
		EventBus.getDefault().register(this);
        
		setContentView(R.layout.widget_dialog_login);
		LinearLayout bg = (LinearLayout) this.findViewById(R.id.widget_dialog_login_bg);
		// This uses the same sizing as RateDialog: four fifths of FashionBlogsApp.screenSize[0], at most 360dp.
		int width = Math.min(FashionBlogsApp.screenSize[0] * 4 / 5, FashionBlogsApp.dpToPx(360.0F));
		bg.getLayoutParams().width = width;
		// The layout's own background is made transparent, and the computed width goes into its
		// layout params.
		bg.setBackgroundColor(Color.TRANSPARENT);
		this.getWindow().setGravity(Gravity.CENTER);

		cancelButton = (Button) this.findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(new LoginCancelClickListener(this));

		loginButtonLayout = (LinearLayout) this.findViewById(R.id.dialog_btn_login);
		facebookLogo = (ImageView) this.findViewById(R.id.dialog_btn_login_fb_logo);
		loginText = (TextView) this.findViewById(R.id.dialog_btn_login_text);
		
		// The touch listener, not a click listener, drives both the pressed look and the call to
		// login.
		loginButtonLayout.setOnTouchListener(new LoginTouchListener(this));
        
	}
	
	public void login() {
		String screenName = AnalyticsTracker.getScreenName(this.contextClass);
		Navigator.openFacebookLogin(this.getContext(), screenName);
	}

	@Override
	public void dismiss() {
		// Unregistering happens before the super call, so every path that closes the dialog
		// removes it from the bus first.
		EventBus.getDefault().unregister(this);
		super.dismiss();
	}
	
	/**
	 * EventBus calls this for each posted ApiResult. Only code 4 has an effect; every other code
	 * is ignored.
	 */
	public void onEvent(final ApiResult result){
		switch(result.getCode()) {
		case 4: {
			this.cancel();
			break;
		}
		default: 
			break;
		}
    }

}
