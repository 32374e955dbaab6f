/*
 * Stand-in for the multi-column list library's two-column list view (kept under its obfuscated
 * name). The work is handed on to Etsy's StaggeredGridView, kept at two columns; e(View) adds a
 * footer, and the library's scroll and item-click listeners (g, p) are fed from the grid's.
 */
package com.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.b.a.a.a.g;
import com.b.a.a.a.p;
import com.etsy.android.grid.StaggeredGridView;

public class a_2 extends StaggeredGridView implements com.b.a.a.a.a_2, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private g scrollListener;
    private p itemClickListener;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Two columns in either orientation. The grid recomputes its column positions only when the
     * column count changes, so the count is set once the width is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setColumnCount(2);
    }

    /**
     * Etsy's grid also lays itself out at once, outside the layout pass, when its data set is
     * invalidated while empty (and asks for a layout pass as well); the library's list laid out
     * only in the pass, so its scroll listener never heard from inside notifyDataSetInvalidated.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isAttachedToWindow() && !isInLayout()) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void e(View footer) {
        addFooterView(footer);
    }

    // the grid reports a scroll as soon as it gets a listener; the library's listener hears
    // only the scrolls after it is set
    public void setOnScrollListener(g listener) {
        super.setOnScrollListener(this);
        scrollListener = listener;
    }

    public void setOnItemClickListener(p listener) {
        itemClickListener = listener;
        super.setOnItemClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.a(this, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.a(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.a(this, view, position, id);
        }
    }
}
