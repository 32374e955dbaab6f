/*
 * Opens another app from a button. If its package is installed, its launch intent is started;
 * otherwise the app store listing for that package is opened with a referrer parameter.
 */
package com.misatia.fashionblogs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

class PrettyDailyButtonListener implements View.OnClickListener {
    final ContentActivity activity;

    PrettyDailyButtonListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Navigator.isPackageInstalled(this.activity, "com.misatia.prettydaily")) {
            PackageManager manager = this.activity.getPackageManager();
            Intent i = null;
            // An ActivityNotFoundException from the launch is swallowed, so a failed launch is
            // silent.
            try {
                i = manager.getLaunchIntentForPackage("com.misatia.prettydaily");
                // An installed package can lack a launcher entry; then getLaunchIntentForPackage
                // returns null and the click does nothing.
                if (i == null) {
                    return;
                }
                this.activity.startActivity(i);
            } catch (ActivityNotFoundException err) {
            }
        } else {
            Uri uri = Uri.parse("market://details?id=com.misatia.prettydaily&referrer=eyJpZCI6Ii0xIiwicmVmIjoiZmFzaGlvbmJsb2ctaW4tYXBwLWJhbm5lci0yMDEzMTIwNSJ9");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            this.activity.startActivity(it);
        }
    }
}
