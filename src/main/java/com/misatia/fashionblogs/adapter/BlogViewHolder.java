/*
 * Caches the views of one blog card, found once at inflation and reused each time BlogGridAdapter
 * rebinds the card.
 */
package com.misatia.fashionblogs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BlogViewHolder {
	final BlogGridAdapter adapter;
	View container;
	View imageContainer;
	View authorContainer;
	ImageView image;
	ImageView newIcon;
	TextView title;
	ImageView authorImage;
	TextView authorName;
	TextView time;
	
	BlogViewHolder(BlogGridAdapter adapter) {
		this.adapter = adapter;
	}
}
