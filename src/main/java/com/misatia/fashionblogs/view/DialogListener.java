/*
 * The listener receives the clicked dialog itself, so one listener can serve several dialogs.
 */
package com.misatia.fashionblogs.view;

import android.app.Dialog;

/**
 * Listener of the one button of a MessageDialog; implementers decide when to close the dialog.
 */
public interface DialogListener {

	void onPositiveClick(Dialog dialog);

}
