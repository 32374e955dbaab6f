/*
 * Callback for the rating dialog's OK, never and later choices.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;

public interface RateDialogListener {
	
	void onOk(Dialog dialog);
	void onNever(Dialog dialog);
	void onLater(Dialog dialog);
	
}
