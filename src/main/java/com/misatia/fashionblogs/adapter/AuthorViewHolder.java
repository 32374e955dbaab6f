/*
 * Holds one author row's views, found once at inflation, and the position last bound, which
 * AuthorAdapter.onClick reports.
 */
package com.misatia.fashionblogs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.fashionblogs.view.FollowButton;

class AuthorViewHolder {
	final AuthorAdapter adapter;
	ImageView image;
	TextView nickname;
	TextView blogName;
	TextView postCount;
	FollowButton followButton;
	int position;
	
	AuthorViewHolder(AuthorAdapter adapter) {
		this.adapter = adapter;
	}
}
