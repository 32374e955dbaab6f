/*
 * The constructor inflates a fixed layout, sizes and centres it, and wires both buttons; callers
 * then fill in the title, content and labels through the setters before showing the dialog. The
 * confirm button is handled by a separate DialogConfirmClickListener. The second button is handled
 * by onClick here, which passes control to actionListener or cancels.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

/**
 * A dialog with a title, a message and two buttons. The first button confirms (the listener's
 * onPositiveClick); the other one calls onNegativeClick, or cancels when no listener is set.
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {

	private Button firstButton;
	private Button secondButton;
	private TextView titleView;
	private TextView contentView;

	/**
	 * Package-private, so other classes in this package can reach it; when it is null, the second
	 * button only cancels.
	 */
	DialogActionListener actionListener;

	public static ChoiceDialog create(Context context) {
		return new ChoiceDialog(context);
	}

	public ChoiceDialog(Context context) {
		super(context, R.style.LoginDialog);
		this.initView();
	}

	private void initView() {
		setContentView(R.layout.widget_dialog_choice);
		LinearLayout bg = (LinearLayout) this.findViewById(R.id.widget_dialog_bg);
		// Same sizing as RateDialog: four fifths of the screen width, at most 360dp.
		int width = Math.min(FashionBlogsApp.screenSize[0] * 4 / 5, FashionBlogsApp.dpToPx(360.0F));
		// Example: if the screen is 1080px wide and dpToPx(360) gives 1080, the width is min(864,
		// 1080) = 864px; on a 2560px screen where the cap is 720, the result is 720px.
		bg.getLayoutParams().width = width;
		bg.setBackgroundColor(Color.TRANSPARENT);
		this.getWindow().setGravity(Gravity.CENTER);

		firstButton = (Button) this.findViewById(R.id.dialog_button_ok);
		// Confirm clicks never reach onClick below, so onClick only ever serves the second button.
		firstButton.setOnClickListener(new DialogConfirmClickListener(this));

		secondButton = (Button) this.findViewById(R.id.dialog_button_cancel);
		secondButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
	}

	/**
	 * Overloads Dialog.setTitle; the title shows in the layout, and an empty title hides it.
	 */
	public void setTitle(String title) {
		this.titleView.setText(title);
		// TextUtils.isEmpty is true for both null and "", so either one hides the title view.
		this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setContent(String content) {
		this.contentView.setText(content);
		this.contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Label of the confirm button; it keeps its default label when no text is given.
	 */
	public void setFirstButton(String text) {
		// Null keeps the layout's label, but "" is applied and leaves the button blank.
		if (text != null) {
			this.firstButton.setText(text);
		}
	}

	/**
	 * Label of the other button; it keeps its default label when no text is given.
	 */
	public void setSecondButton(String text) {
		if (text != null) {
			this.secondButton.setText(text);
		}
	}

	public void setListener(DialogActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With a listener set, nothing here dismisses the dialog; closing it is left to the
		// listener.
		if (this.actionListener != null) {
			this.actionListener.onNegativeClick(this);
		} else {
			this.cancel();
		}
	}

}
