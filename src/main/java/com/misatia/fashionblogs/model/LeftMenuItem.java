/*
 * Holds the state of one left-menu row and runs its MenuAction. performAction passes the item
 * itself, so an action can read the title and reset the badge.
 */
package com.misatia.fashionblogs.model;

import android.graphics.Bitmap;

/**
 * One entry of the left menu: its title, icon, badge count and action. selected starts false and
 * badgeCount starts at 0.
 */
public class LeftMenuItem {
	private Bitmap bitmap;
	private MenuAction action;
	private int badgeCount;
	private String title;
	private boolean selected;

	public LeftMenuItem() {
		selected = false;
		badgeCount = 0;
	}

	public String getTitle() {
		return title;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setAction(MenuAction action) {
		this.action = action;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * With no action, the item counts as performed.
	 */
	public boolean performAction() {
		// The result is the action's answer: the page actions return true after switching pages,
		// and the others return false.
		return this.action != null ? this.action.perform(this) : true;
	}

	public int getBadgeCount() {
		return badgeCount;
	}
}
