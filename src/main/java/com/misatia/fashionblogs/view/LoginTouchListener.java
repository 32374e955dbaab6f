/*
 * Touch handler for the login dialog's button. On press it switches the logo and text to white.
 * When a view that is still pressed is released, it restores the blue look and starts login
 * through the dialog.
 */
package com.misatia.fashionblogs.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.misatia.fashionblogs.R;

/**
 * Press feedback for the login button, login on release
 */
class LoginTouchListener implements View.OnTouchListener {

    final LoginDialog dialog;

    LoginTouchListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	v.setPressed(true);
        	dialog.facebookLogo.setImageResource(R.drawable.facebook_white);
        	dialog.loginText.setTextColor(Color.WHITE);
        	break;
        case MotionEvent.ACTION_MOVE:
        	// Restores the blue look when the view has lost its pressed state during the move.
        	if (v.isPressed()!=true) {
        		dialog.facebookLogo.setImageResource(R.drawable.facebook_blue);
    			dialog.loginText.setTextColor(0xff3b579d);
        	}
        	
        	break;
        case MotionEvent.ACTION_UP: {
        	if (v.isPressed()) {
        		v.setPressed(false);
        		dialog.facebookLogo.setImageResource(R.drawable.facebook_blue);
        		dialog.loginText.setTextColor(0xff3b579d);
        		dialog.login();            		
        	}

            break;
        }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs
        // for it.
        return false;
    }

}
