/*
 * Horizontal tab bar. Tabs are added to a LinearLayout inside a QHorizontalScrollView, and left
 * and right arrows are shown or hidden by TopBarScrollListener as the strip scrolls. Which tab is
 * selected is stored only in each tab's selected flag, so the index methods scan the container's
 * children. Selecting a tab in code clears every tab, selects the chosen one and sends it through
 * the same TabClickListener that handles taps. It then schedules a TabScrollRunnable to run half a
 * second later.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

/**
 * Masonry top bar
 *
 */
public class MasonryTopBar extends RelativeLayout {
    
    protected LinearLayout tabContainer;
    protected QHorizontalScrollView scrollView;
    protected ImageView leftArrow;
    protected ImageView rightArrow;
    protected int tabColor = 0xffa8135f;
    private int defaultSelectedIndex;
    private OnClickListener tabClickHandler;
    OnClickListener externalTabClickListener;
    
    public MasonryTopBar(Context context) {
        this(context, null);
    }
    
    public MasonryTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView replaces this container with the one from the inflated layout.
        this.tabContainer = new LinearLayout(context);
        initView();
    }
    
    /**
     * Must run only once per instance, because it converts padding and tabSize from dp to px in
     * place and a second run would scale them again. The field initializers have already run when
     * the constructor calls it.
     */
    protected void initView() {
        View.inflate(getContext(), R.layout.widget_masonry_top_bar, this);
        this.scrollView = (QHorizontalScrollView) this.findViewById(R.id.masonry_top_bar_list);
        this.leftArrow = (ImageView) this.findViewById(R.id.masonry_top_bar_left);
        this.rightArrow = (ImageView) this.findViewById(R.id.masonry_top_bar_right);
        this.tabContainer = (LinearLayout) this.findViewById(R.id.masonry_top_bar_list_container);
        
        // Set scroll listener
        this.scrollView.setScrollViewListener(new TopBarScrollListener(this));
        // Set default left arrow
        this.leftArrow.setVisibility(View.GONE);
        // The strip starts at its left edge, which matches the state the scroll listener shows
        // when l is 0.
        this.rightArrow.setVisibility(View.VISIBLE);
        
        // Convert the dimensions from dp to px
        for (int i = 0; i < this.padding.length; i++) {
            this.padding[i] = FashionBlogsApp.dpToPx(this.padding[i]);
        }
        for (int i = 0; i < this.tabSize.length; i++) {
            this.tabSize[i] = FashionBlogsApp.dpToPx(this.tabSize[i]);
        }
        // Create tab click handler
        this.tabClickHandler = new TabClickListener(this);
        // -1 means no default has been chosen, and getDefaultSelectedIndex then reports 0.
        this.defaultSelectedIndex = -1;
    }
    
    /**
     * These values are in dp until initView converts them to px.
     */
    int[] padding = new int[] {5, 8,5,0};
    int[] tabSize = new int[] {60,25};
    
    public void addTab(String title, Object tag) {
        final MasonryTab tab = new MasonryTab(this, getContext(), title);
        tab.setSelected(false);
        tab.setOnClickListener(this.tabClickHandler);
        if (tag != null) {
            tab.setTag(tag);
        }
        // Tabs are appended, so a tab's index is the order in which it was added.
        this.tabContainer.addView(tab);

    }
    
    /**
     * Clear current selection
     */
    public void clearSelection() {
    	 for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
    	     // Every child must be a MasonryTab, or this cast throws.
    	     MasonryTab tab = (MasonryTab) this.tabContainer.getChildAt(i);
    	     tab.setSelected(false);
    	 }
    }
    
    /**
     * Set default tab
     */
    public void selectDefaultTab() {
    	setSelectedTab(this.getDefaultSelectedIndex());
    }
    
    /**
     * Get default selected tab index.
     * @return 0 if default is not set
     */
    public int getDefaultSelectedIndex() {
    	return (this.defaultSelectedIndex > -1) ? this.defaultSelectedIndex : 0;
    }
    
    /**
     * Get current selected tab index
     * @return -1 if not selected
     */
    
    public int getSelectedIndex() {
        int currentTab = -1;
        // Find current tab
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            MasonryTab tab = (MasonryTab) this.tabContainer.getChildAt(i);
            if (tab.isSelected()) {
                // Returns the first selected tab, so if several are selected the lowest index
                // wins.
                return i;
            }
        }
        return currentTab;
    }
    
    public int getTabCount() {
        return this.tabContainer.getChildCount();
    }
    
    /**
     * Set default tab so next time reset will select it
     * @param defaultSelectedIndex
     */
    public void setDefaultSelectedIndex(int defaultSelectedIndex) {
        this.defaultSelectedIndex = defaultSelectedIndex;
    }
    
    /**
     * Select tab at certain position
     * @param position
     */
    public void setSelectedTab(int position) {
        // getChildAt returns null for an index outside the children, so an out-of-range position
        // selects nothing, but the delayed runnable is still posted.
        MasonryTab tab = (MasonryTab) this.tabContainer.getChildAt(position);
        if (tab != null) {
        	this.clearSelection();
        	this.tabContainer.getChildAt(position).setSelected(true);
        	// Calling the shared handler makes a selection made in code behave like a tap on that
        	// tab, including the external listener path.
        	tabClickHandler.onClick(tab);
        }
        
        // Run the tab bar update after a short delay
    	new Handler().postDelayed(new TabScrollRunnable(this, position), 500);
    	
    }

    /**
     * Set tab click listener
     * @param listener
     */
	public void setTabOnClickListener(OnClickListener listener) {
	    this.externalTabClickListener = listener;
	}
	
}
