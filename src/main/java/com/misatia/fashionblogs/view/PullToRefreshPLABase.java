/*
 * An abstract PullToRefreshBase whose constructors only pass their arguments on to the library.
 * The three setters reach the inner view through getRefreshableView and cast it to com.b.a.a.a_2.
 * A subclass's createRefreshableView must therefore return that type, or each setter throws
 * ClassCastException.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.b.a.a.a.g;
import com.b.a.a.a.p;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around the two-column list that the subclass creates. The adapter and the
 * listeners are handed to that list.
 */
public abstract class PullToRefreshPLABase extends PullToRefreshBase<View> {

    public PullToRefreshPLABase(Context context) {
        super(context);
    }

    public PullToRefreshPLABase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPLABase(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPLABase(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * No copy is kept on this wrapper; each setter forwards its argument at once, so the inner
     * view is its only holder.
     */
    public void setAdapter(ListAdapter adapter) {
        ((com.b.a.a.a_2) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(p listener) {
        ((com.b.a.a.a_2) getRefreshableView()).setOnItemClickListener(listener);
    }

    public void setOnScrollListener(g listener) {
        ((com.b.a.a.a_2) getRefreshableView()).setOnScrollListener(listener);
    }
}
