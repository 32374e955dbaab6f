/*
 * Gets the position of an event row tapped in ActivityAdapter.
 */
package com.misatia.fashionblogs.adapter;

public interface ItemClickListener {
	void onItemClick(int position);
}
