/*
 * A centred one-button dialog inflated in the constructor. The create overloads chain, each adding
 * one setter call to a fresh instance. Empty title or content collapses that view. The single
 * button either calls the DialogListener or, when there is no listener, cancels.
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
 * A dialog with a title, a message and one button. The button calls the listener, or cancels the
 * dialog when no listener is set.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private Button button;
	private TextView titleView;
	private TextView contentView;

	private DialogListener listener;

	public static MessageDialog create(Context context) {
		return new MessageDialog(context);
	}

	public static MessageDialog create(Context context, String message) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setContent(message);
		return dialog;
	}

	public static MessageDialog create(Context context, String title, String message) {
		// Reuses the two-argument form, so the content is set before the title; the two setters
		// are independent, so the order has no visible effect.
		MessageDialog dialog = create(context, message);
		dialog.setTitle(title);
		return dialog;
	}

	public MessageDialog(Context context) {
		super(context, R.style.LoginDialog);
		this.initView();
	}

	private void initView() {
		setContentView(R.layout.widget_dialog_message);
		LinearLayout bg = (LinearLayout) this.findViewById(R.id.widget_dialog_bg);
		// Same sizing as RateDialog: four fifths of the screen width, at most 360dp.
		int width = Math.min(FashionBlogsApp.screenSize[0] * 4 / 5, FashionBlogsApp.dpToPx(360.0F));
		bg.getLayoutParams().width = width;
		bg.setBackgroundColor(Color.TRANSPARENT);
		this.getWindow().setGravity(Gravity.CENTER);

		button = (Button) this.findViewById(R.id.dialog_button_ok);
		button.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
	}

	/**
	 * Overloads Dialog.setTitle; the title shows in the layout, and an empty title hides it.
	 */
	public void setTitle(String title) {
		this.titleView.setText(title);
		this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setContent(String content) {
		this.contentView.setText(content);
		// Null and "" both hide the content view, so create(context) shows no message until
		// setContent is given text.
		this.contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The button keeps its default label when no text is given.
	 */
	public void setButton(String text) {
		// Null keeps the layout's default label, while "" replaces it with a blank one.
		if (text != null) {
			this.button.setText(text);
		}
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener gets this dialog and must dismiss it itself; only the path without a
		// listener closes it here.
		if (this.listener != null) {
			this.listener.onPositiveClick(this);
		} else {
			this.cancel();
		}
	}

}
