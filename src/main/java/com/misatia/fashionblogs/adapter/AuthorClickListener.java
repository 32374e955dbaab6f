/*
 * Gets the position of an author row tapped in AuthorAdapter.
 */
package com.misatia.fashionblogs.adapter;

public interface AuthorClickListener {
	void onAuthorClick(int position);
}
