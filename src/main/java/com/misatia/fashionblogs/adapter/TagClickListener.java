/*
 * Gets the Tag of a row tapped in TagAdapter.
 */
package com.misatia.fashionblogs.adapter;

import com.misatia.fashionblogs.model.Tag;

public interface TagClickListener {
	void onTagClick(Tag tag);
}
