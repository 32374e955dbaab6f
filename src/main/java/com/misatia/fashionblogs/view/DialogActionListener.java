package com.misatia.fashionblogs.view;

import android.app.Dialog;

/**
 * The callbacks receive the dialog itself, so implementers decide when to close it.
 */
public interface DialogActionListener {
	
	void onFirstAction(Dialog dialog);
	void onSecondAction(Dialog dialog);
	
}
