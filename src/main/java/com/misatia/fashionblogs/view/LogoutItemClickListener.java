/*
 * Handles a choice from the logout menu: index 0 asks the parent's FacebookStatusView to log out,
 * and any other index does nothing.
 */
package com.misatia.fashionblogs.view;

import android.content.DialogInterface;

/**
 * Logout dialog item click.
 */
class LogoutItemClickListener implements DialogInterface.OnClickListener {
    
    final LogoutMenuClickListener parent;
    
    LogoutItemClickListener(final LogoutMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Log out
            this.parent.view.requestLogout();
        }
    }

}
