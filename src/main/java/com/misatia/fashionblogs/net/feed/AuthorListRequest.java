/*
 * Fetches an author list page by page. resetPaging sets the first-page parameters, and loadMore
 * advances by page number or max_id cursor, using the state AuthorListResponseHandler writes back.
 * hasMorePages turns false once next_page is -1.
 */
package com.misatia.fashionblogs.net.feed;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

public class AuthorListRequest extends ActivityApi {
	protected String endpoint;
	protected ApiParams params;
	protected boolean paginated;

	protected int totalItems;
	protected int nextPage;
	protected int totalFollowing;
	protected String maxId;
	protected String sinceId;


	public AuthorListRequest(Activity $activity) {
		super($activity);

		resetPaging();
	}

	/**
	 * resetPaging replaces params, so anything added with addParam must be added again afterwards.
	 */
	public void resetPaging() {
		totalItems = -1;
		nextPage = 0;
		maxId = "-1";
		sinceId = "-1";

		params = new ApiParams();
		params.put("count", "10");
		params.put("page", "1");
	}

	public void loadMore(ApiCallback callback) {
		if (hasMorePages()) {
			// nextPage is 0 until the first response, so the first call sends page 1 with no
			// cursor; after next_page 3 with is_pagination true, page becomes 3.
			if (nextPage > 0) {
				if (paginated)
					params.put("page", nextPage + "");
				else
					params.put("max_id", maxId);
			}

			fetch(callback);
		}
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void fetch(ApiCallback callback) {
		ApiClient.get(endpoint, params, new AuthorListResponseHandler(this, activity, callback));
	}

	// -1 marks that there are no more pages
	public boolean hasMorePages() {
		return nextPage != -1;
	}

	public int getTotalFollowing() {
		return totalFollowing;
	}

	public int getTotalItems() {
		return totalItems;
	}
}
