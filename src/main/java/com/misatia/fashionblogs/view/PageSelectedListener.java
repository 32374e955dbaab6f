package com.misatia.fashionblogs.view;

public interface PageSelectedListener {

    /**
     * position is the zero-based index of the newly selected page.
     */
    void onPageSelected(int position);
    
}
