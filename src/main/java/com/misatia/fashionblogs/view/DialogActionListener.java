/*
 * Callback for a dialog's negative and positive buttons, each receiving the dialog.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;

public interface DialogActionListener {
	
	void onNegativeClick(Dialog dialog);
	void onPositiveClick(Dialog dialog);
	
}
