/*
 * Editor listener for the address field that loads the typed text in the browser's WebView when
 * the keyboard's send action fires.
 */
package com.misatia.fashionblogs.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final BrowserActivity activity;

    UrlEditorActionListener(final BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String url = v.getText().toString();
            if (url.indexOf("http") == -1) {
                url = "http://" + url;
            }
            activity.webView.loadUrl(url);
        }
        // Returning false leaves the event unconsumed for default handling.
        return false;
    }
}
