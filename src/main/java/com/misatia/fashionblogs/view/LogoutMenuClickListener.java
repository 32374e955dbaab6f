/*
 * Click handler that shows a one-item list dialog for a FacebookStatusView. Picking the item goes
 * to LogoutItemClickListener, which requests logout.
 */
package com.misatia.fashionblogs.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * Show the logout menu on click
 */
class LogoutMenuClickListener implements View.OnClickListener {

    final FacebookStatusView view;

    LogoutMenuClickListener(final FacebookStatusView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Create dialog
        final CharSequence[] items = {
                "登出"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext());
        // The single entry has index 0, which is the index the item listener checks.
        builder.setItems(items, new LogoutItemClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
