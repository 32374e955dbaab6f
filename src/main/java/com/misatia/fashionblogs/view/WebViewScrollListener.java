/*
 * Callback for upward and downward swipes detected on a ScrollAwareWebView.
 */
package com.misatia.fashionblogs.view;

public interface WebViewScrollListener {
    
    void onSwipeUp();
    void onSwipeDown();
    
}
