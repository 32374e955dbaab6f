/*
 * Dialog listener whose positive button opens a fixed help address through an ACTION_VIEW intent
 * started from the blog activity, then cancels the dialog.
 */
package com.misatia.fashionblogs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.fashionblogs.view.DialogListener;

class HelpRestartDialogListener implements DialogListener {
    final BlogWebViewActivity activity;

    HelpRestartDialogListener(final BlogWebViewActivity blogActivity) {
        activity = blogActivity;
    }

    @Override
    public void onPositiveClick(Dialog d) {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app.blogreader.example/help/restart"));
        activity.startActivity(i);
        // The dialog is cancelled only after the intent has been handed to startActivity.
        d.cancel();
    }
}
