/*
 * Hides the soft keyboard when the watched field loses focus, using that field's window token;
 * gaining focus does nothing.
 */
package com.misatia.fashionblogs.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardFocusListener implements View.OnFocusChangeListener {
    final ContentActivity activity;
    final EditText text;

    HideKeyboardFocusListener(ContentActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard closes
            // however it was shown.
            imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
        }

    }
}
