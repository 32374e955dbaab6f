package com.misatia.fashionblogs.view;

/**
 * Implementers receive onAllTabClick, onFollowingTabClick, onNotFollowingTabClick and
 * onSearchTabClick calls.
 */
public interface ListStateListener {
    
    void onAllTabClick();
    void onFollowingTabClick();
    void onNotFollowingTabClick();
    void onSearchTabClick();
    
}
