/*
 * Toast subclass that shows text in the app's widget_toast layout. The constructor inflates the
 * layout and keeps a reference to its text view. The factory methods create a toast, set its
 * message, position and duration, and return it without showing it, so the caller must call show.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;

public class MessageToast extends Toast {
    
    private TextView messageView;
    private Context context;
    
    public MessageToast(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }
    
    public static MessageToast makeText(Context context,
            CharSequence text, int duration) {
        final MessageToast toast = new MessageToast(context);
        // Calling toString means text must not be null.
        toast.setMessage(text.toString());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    public static MessageToast makeText(Context context,
            CharSequence text, int duration,
            int gravity, int offsetX, int offsetY) {
        final MessageToast toast = new MessageToast(context);
        toast.setMessage(text.toString());
        // This overload always anchors the toast to the top edge, moved by the given offsets.
        toast.setGravity(Gravity.TOP, offsetX, offsetY);
        toast.setDuration(duration);
        return toast;
    }
    
    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, the layout becomes the toast's whole view through setView.
        final View layout = inflater.inflate(R.layout.widget_toast, null);
        messageView = (TextView) layout.findViewById(R.id.text);
        this.setView(layout);
    }
    
    public void setMessage(String message) {
    	// A failure while setting the text is sent to analytics with its message and exception
    	// class instead of being thrown.
    	try {
    		messageView.setText(message);
    	} catch (Exception e) {
    		AnalyticsTracker.trackError("QToastSetTextError", e.getMessage(), e.getClass().getName());
    	}
    }
    
}
