/*
 * Animates a row of dots in a TextView as a progress indicator. tick draws the current window of
 * filled dots, advances the window, and posts dotRunnable to the Handler again after 500 ms while
 * animating is true. The constructors set dotCount (default 5) and animating, and only then call
 * init, which builds the handler and runnable that tick needs. Becoming visible triggers a tick;
 * hiding, detaching or stopAnimation removes the pending post.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.misatia.fashionblogs.R;

public class DotProgressTextView extends TextView {

	private int filledStart;
	private int filledEnd;
	private Handler handler;
	private Runnable dotRunnable;
	private int dotCount;
	private boolean animating;
	
	public DotProgressTextView(Context context) {
		super(context);
		// This constructor never sets animating, so it stays false: ticks draw nothing until
		// startAnimation is called.
		dotCount = 5;
		init();
	}
	
	public DotProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(
				attrs,	
				R.styleable.DotProgressTextView
            );
		
		if (a.hasValue(R.styleable.DotProgressTextView_dotCount)) {
			// The dotCount attribute holds the dot count as a string. A non-numeric value throws
			// NumberFormatException.
			dotCount = Integer.parseInt(a.getString(R.styleable.DotProgressTextView_dotCount));
		} else {
			dotCount = 5;
		}
		if (a.hasValue(R.styleable.DotProgressTextView_startAnimating)) {
			animating = a.getBoolean(R.styleable.DotProgressTextView_startAnimating, true);
		} else {
			animating = true;
		}
		a.recycle();
		
		init();
	}
	
	public DotProgressTextView(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(
				attrs,	
				R.styleable.DotProgressTextView,
	            defStyle, 
	            0
	        );
		if (a.hasValue(R.styleable.DotProgressTextView_dotCount)) {
			dotCount = Integer.parseInt(a.getString(R.styleable.DotProgressTextView_dotCount));
		} else {
			dotCount = 5;
		}
		if (a.hasValue(R.styleable.DotProgressTextView_startAnimating)) {
			animating = a.getBoolean(R.styleable.DotProgressTextView_startAnimating, true);
		} else {
			animating = true;
		}
		a.recycle();
		
		init();
		
	}
	
	public void init() {
		filledStart = 0;
		filledEnd = 0;
		
		handler = new Handler();
		dotRunnable = new DotTickRunnable(this);
	}
	
	public void tick() {		
		if (animating) {
			String dots = "";
			for (int i = 0; i < dotCount; i++) {
				// With dotCount 3 the frames cycle ○○○, ●○○, ●●○, ●●●, ○●●, ○○●, ○○○, then wrap to ●○○.
				// The window grows to full, shrinks from the left, and restarts.
				if (i >= filledStart && i < filledEnd) {
					dots += "● ";
				} else {
					dots += "○ ";
				}
			}
			
			// The first check must come first: in the state start 3, end 3 (with dotCount 3), both
			// conditions hold, and the window has to reset to one dot rather than keep growing
			// filledStart.
			if (filledStart == dotCount) {
				filledStart = 0;
				filledEnd = 1;
			} else if (filledEnd == dotCount) {
				filledStart++;
			} else {
				filledEnd++;
			}
			
			setText(dots.trim());
			// Each tick schedules the next one, so the chain keeps going until animating is false
			// or the post is removed.
			handler.postDelayed(dotRunnable, 500);
		}
	}
	
	/**
	 * Restarts from the empty window only when stopped; while already animating it does nothing,
	 * so a second chain of posts is not started.
	 */
	public void startAnimation() {
		if (!animating) {
			filledStart = 0;
			filledEnd = 0;
			animating = true;
			tick();
		}
	}
	
	public void stopAnimation() {
		animating = false;
		handler.removeCallbacks(dotRunnable);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the pending post is removed and animating stays true, so the next change to VISIBLE
		// resumes the dots.
		handler.removeCallbacks(dotRunnable);
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Any value other than VISIBLE stops ticking but leaves animating untouched, so visibility
		// alone pauses and resumes the animation.
		switch (visibility) {
		case View.VISIBLE:
			tick();
			break;
		default:
			handler.removeCallbacks(dotRunnable);
			break;
		}
	}
	
}
