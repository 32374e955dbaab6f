/*
 * Callers get one parameterless call per tab click and must keep track of the current tab
 * themselves.
 */
package com.misatia.fashionblogs.view;

/**
 * Implementers receive onAllTabClick, onFollowingTabClick, onNotFollowingTabClick and
 * onSearchTabClick calls.
 */
public interface AuthorListTabListener {
    
    void onAllTabClick();
    void onFollowingTabClick();
    void onNotFollowingTabClick();
    void onSearchTabClick();
    
}
