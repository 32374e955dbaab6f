/*
 * Caches one menu row's icon, title and badge views, found once at inflation.
 */
package com.misatia.fashionblogs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
	final MenuAdapter adapter;
	ImageView icon;
	TextView text;
	TextView bubble;
	
	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
