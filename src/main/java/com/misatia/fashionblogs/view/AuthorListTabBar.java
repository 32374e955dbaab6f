/*
 * A four-tab bar inflated from a layout whose tab containers carry Integer tags 1 to 4. One click
 * handler reads the tag, updates the selection and text style, and forwards the click to an
 * optional AuthorListTabListener. The first three tabs are exclusive: selecting one first clears
 * all three through resetTabs, then marks itself. The following and not-following tabs need a
 * logged-in user; otherwise they open the login dialog, leave the selection as it was and fire no
 * callback. The search tab only calls back and never changes the selection.
 */
package com.misatia.fashionblogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class AuthorListTabBar extends LinearLayout implements View.OnClickListener {

	private AuthorListTabListener tabListener;
	
	private RelativeLayout allBtn;
	private RelativeLayout followingBtn;
	private RelativeLayout notFollowingBtn;
	private RelativeLayout searchBtn;
	
	private TextView allText;
	private TextView followingText;
	private TextView notFollowingText;
	
	private LinearLayout tabBar;
	
	public AuthorListTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public AuthorListTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AuthorListTabBar(Context context) {
		super(context);
		init();
	}

	/**
	 * The tags set here are the only link between a button and its case in onClick, so changing a
	 * tag needs the matching case changed too. The all tab starts selected, but init does not give
	 * allText the selected text style; that style appears only after a click.
	 */
	public void init() {
		inflate(getContext(), R.layout.widget_author_list_tabbar, this);
		
		tabBar = (LinearLayout) findViewById(R.id.widget_tabbar);
		
		allBtn = (RelativeLayout) findViewById(R.id.list_author_tab_all);
		followingBtn = (RelativeLayout) findViewById(R.id.list_author_tab_following);
		notFollowingBtn = (RelativeLayout) findViewById(R.id.list_author_tab_not_following);
		searchBtn = (RelativeLayout) findViewById(R.id.list_author_tab_search);
	
		allText = (TextView) findViewById(R.id.list_author_tab_all_text);
		followingText = (TextView) findViewById(R.id.list_author_tab_following_text);
		notFollowingText = (TextView) findViewById(R.id.list_author_tab_not_following_text);
		
		allBtn.setTag(1);
		followingBtn.setTag(2);
		notFollowingBtn.setTag(3);
		searchBtn.setTag(4);
		
		allBtn.setOnClickListener(this);
		followingBtn.setOnClickListener(this);
		notFollowingBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		allBtn.setSelected(true);
	}
	
	/**
	 * searchBtn is left out because nothing ever marks it selected.
	 */
	public void resetTabs() {
		allBtn.setSelected(false);
		followingBtn.setSelected(false);
		notFollowingBtn.setSelected(false);
		
		allText.setTextAppearance(getContext(), R.style.TabButtonTextStyle);
		followingText.setTextAppearance(getContext(), R.style.TabButtonTextStyle);
		notFollowingText.setTextAppearance(getContext(), R.style.TabButtonTextStyle);
	}

	public RelativeLayout getAllBtn() {
		return allBtn;
	}

	public RelativeLayout getFollowingBtn() {
		return followingBtn;
	}
	
	public RelativeLayout getNotFollowingBtn() {
		return notFollowingBtn;
	}
	
	@Override
	public void onClick(View v) {
		
		// Tags map to callbacks: 1 calls onAllTabClick, 2 onFollowingTabClick, 3
		// onNotFollowingTabClick, 4 onSearchTabClick.
		int tab = (Integer)v.getTag();
		
		// getTag is unboxed to int, so every view that reaches this handler must carry an Integer
		// tag. An unknown number falls to default and does nothing.
		switch (tab) {
		
			case 1:	//all
				resetTabs();
				allBtn.setSelected(true);
				allText.setTextAppearance(getContext(), R.style.TabButtonTextSelectedStyle);
				if (tabListener != null) 
					tabListener.onAllTabClick();
				break;
			
			case 2:
				// When the user is logged out, resetTabs is never reached, so the previously
				// selected tab keeps both its selected state and its style.
				if (!FashionBlogsApp.isLoggedIn()) {
					LoginDialog.create(getContext()).show();
				} else {
					resetTabs();
					followingBtn.setSelected(true);
					followingText.setTextAppearance(getContext(), R.style.TabButtonTextSelectedStyle);
					if (tabListener != null) 
						tabListener.onFollowingTabClick();
				}
				break;
				
			case 3:
				if (!FashionBlogsApp.isLoggedIn()) {
					LoginDialog.create(getContext()).show();
				} else {
					resetTabs();
					notFollowingBtn.setSelected(true);
					notFollowingText.setTextAppearance(getContext(), R.style.TabButtonTextSelectedStyle);
					if (tabListener != null) 
						tabListener.onNotFollowingTabClick();
				}
				break;
				
			case 4:
				if (tabListener != null) 
					tabListener.onSearchTabClick();
				break;
				
			default:
				break;
				
		}
	}
	
	
	/**
	 * The label is built in code. For example, a count of 12 shows 全部(12), and the other two
	 * setters follow the same pattern.
	 */
	public void setAllBtnText(int count){
		allText.setText("全部" + "(" + count + ")");
	}
	
	public void setFollowingBtnText(int count){
		followingText.setText("已關注" + "(" + count + ")");
	}
	
	public void setNotFollowingBtnText(int count){
		notFollowingText.setText("未關注" + "(" + count + ")");
	}
	
	public void setOnTabBtnListener(AuthorListTabListener tabListener) {
		this.tabListener = tabListener;
	}
	
	/**
	 * GONE takes the button out of the layout entirely, whereas INVISIBLE would keep its space.
	 */
	public void setShowSearchBtn(boolean show) {
		if (show) {
			searchBtn.setVisibility(View.VISIBLE);
		} else {
			searchBtn.setVisibility(View.GONE);
		}
	}
	
}
