/*
 * Callback with one method and no arguments that requests a refresh.
 */
package com.misatia.fashionblogs.view;

public interface RefreshListener {
	
	void onRefresh();

}
