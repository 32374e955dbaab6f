/*
 * Caches an event row's views and the position last bound, which ActivityAdapter.onClick reads.
 */
package com.misatia.fashionblogs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ActivityViewHolder {
	final ActivityAdapter adapter;
	ImageView image;
	TextView title;
	TextView endTime;
	int position;
	
	ActivityViewHolder(ActivityAdapter adapter) {
		this.adapter = adapter;
	}
}
