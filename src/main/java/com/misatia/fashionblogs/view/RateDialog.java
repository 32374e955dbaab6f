/*
 * Modal dialog that asks the user to rate the app, with OK, never and later buttons. Each button's
 * click listener passes the dialog to the RateDialogListener when one is set, and cancels the
 * dialog otherwise. The dialog uses the same style and width rule as LoginDialog. Title and body
 * text are set through setTitle and setContent.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class RateDialog extends Dialog {

	private Button okButton;
	private Button neverButton;
	private Button laterButton;
	private TextView titleView;
	private TextView contentView;
	private String titleText;
	private String contentText;
	
	/**
	 * Package-visible so the button listeners can read it. When it is null, each button just
	 * cancels the dialog.
	 */
	RateDialogListener rateListener;

	public static RateDialog create(Context context) {
		return new RateDialog(context);
	}

	public RateDialog(Context context) {
		super(context, R.style.LoginDialog);		
		this.initView();
	}

	private void initView() {
		setContentView(R.layout.widget_dialog_rate);
		LinearLayout bg = (LinearLayout) this.findViewById(R.id.widget_dialog_bg);
		// The width is four fifths of FashionBlogsApp.screenSize[0], capped at 360dp. A value of 1080 gives
		// 4320 / 5 = 864, and multiplying first keeps integer precision.
		int width = Math.min(FashionBlogsApp.screenSize[0] * 4 / 5, FashionBlogsApp.dpToPx(360.0F));
		bg.getLayoutParams().width = width;
		bg.setBackgroundColor(Color.TRANSPARENT);
		this.getWindow().setGravity(Gravity.CENTER);

		okButton = (Button) this.findViewById(R.id.dialog_button_ok);
		okButton.setOnClickListener(new RateOkClickListener(this));

		neverButton = (Button) this.findViewById(R.id.dialog_button_never);
		neverButton.setOnClickListener(new RateNeverClickListener(this));

		laterButton = (Button) this.findViewById(R.id.dialog_button_later);
		laterButton.setOnClickListener(new RateLaterClickListener(this));

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		
		if (titleText != null) {
			setTitle(titleText);
		}
		
		if (contentText != null) {
			setContent(contentText);
		}
        
	}
	
	
	public void setRateListener(RateDialogListener rateListener) {
		this.rateListener = rateListener;
	}
	
	/**
	 * A String argument selects this overload over Dialog's setTitle(CharSequence), so the text
	 * goes into the layout's own title view.
	 */
	public void setTitle(String title) {
		this.titleText = title;
		this.titleView.setText(this.titleText);
	}
	
	public void setContent(String content) {
		// content must not be null. An empty string hides the body view, and later non-empty text
		// does not make it visible again.
		if (content.equals("")) {
			this.contentView.setVisibility(View.GONE);
		}
		this.contentView.setText(content);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

}
