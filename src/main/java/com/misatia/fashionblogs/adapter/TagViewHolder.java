/*
 * Caches one tag row's views and the Tag last bound, which TagAdapter.onClick passes on.
 */
package com.misatia.fashionblogs.adapter;

import android.view.View;
import android.widget.TextView;

import com.misatia.fashionblogs.model.Tag;

class TagViewHolder {
	final TagAdapter adapter;
	View container;
	TextView text;
	Tag tag;
	
	TagViewHolder(TagAdapter adapter) {
		this.adapter = adapter;
	}
}
