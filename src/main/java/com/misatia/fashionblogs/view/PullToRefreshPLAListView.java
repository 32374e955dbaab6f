/*
 * Pull-to-refresh wrapper around the a_2 list view that adds a footer row showing load-more
 * status. The refreshable view comes from createRefreshableView, which builds the footer and keeps
 * its text and progress views. showLoading, showNoMore, hideFooter and disableLoadMore switch
 * between those two footer views.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.misatia.fashionblogs.R;

public class PullToRefreshPLAListView extends PullToRefreshPLABase {
    protected View footerView;
    protected TextView footerText;
    protected ProgressBar footerProgress;
    
    public PullToRefreshPLAListView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public PullToRefreshPLAListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPLAListView(Context context) {
        super(context);
    }
    
    public PullToRefreshPLAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected com.b.a.a.a_2 createFooterListView(Context context,
            AttributeSet attrs) {
        // The attrs are passed to the inner view, and the footer is attached through e before the
        // view is returned.
        com.b.a.a.a_2 gv = new com.b.a.a.a_2(context, attrs);
        // The footer fields are set only here, so the footer methods below need this method to
        // have run first.
        footerView = LayoutInflater.from(context).inflate(R.layout.list_footer_view, null);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.list_footer_loading);
        // The footer starts in its loading state, with the spinner visible.
        footerProgress.setVisibility(View.VISIBLE);
        gv.e(footerView);
        return gv;
    }

    public void showLoading(){
        // Text and progress are shown one at a time, and each footer method sets the visibility of
        // both.
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    public void showNoMore() {
        footerText.setText("沒有更多了");
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    public void disableLoadMore() {
        // DISABLED mode turns off pulling in addition to hiding the footer.
        this.setMode(PullToRefreshBase.Mode.DISABLED);
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);     
    }

    @Override
    protected View createRefreshableView(final Context context,
            final AttributeSet attrs) {
        return createFooterListView(context, attrs);
    }

    public void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}
