package com.misatia.fashionblogs.view;

/**
 * Implementers receive onStart, onStop, onPause2 and onResume2 calls.
 */
public interface ListStateListener {
    
    void onStart();
    void onStop();
    void onPause2();
    void onResume2();
    
}
