/*
 * Runnable that advances a DotProgressTextView by one step each time it runs, by calling the
 * view's tick method.
 */
package com.misatia.fashionblogs.view;

/**
 * Advances the dot progress view
 *
 */
class DotTickRunnable implements Runnable {

    final DotProgressTextView view;
    
    DotTickRunnable(final DotProgressTextView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        this.view.tick();
    }

}
