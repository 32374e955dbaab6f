/*
 * Requests one page at a time, 10 items per page, using page numbers only.
 * PagedListResponseHandler writes the server's next page into page, and loadNextPage sends it.
 */
package com.misatia.fashionblogs.net.feed;

import android.app.Activity;

import com.misatia.fashionblogs.net.ActivityApi;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.ApiClient;
import com.misatia.fashionblogs.net.ApiParams;

public class PagedListRequest extends ActivityApi {
	protected String endpoint;
	protected ApiParams params;
	protected int page;

	public PagedListRequest(Activity $activity) {
		super($activity);

		resetPaging();
	}

	public void resetPaging() {
		page = 0;

		params = new ApiParams();
		params.put("count", "10");
		params.put("page", "1");
	}

	public void loadNextPage(ApiCallback callback) {
		if (hasMorePages()) {
			// page is 0 before the first response, so page 1 is sent as set. After that it holds
			// next_page, and -1 stops further loads.
			if (page > 0) {
				params.put("page", page + "");
			}

			fetch(callback);
		}
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void fetch(ApiCallback callback) {
		ApiClient.get(endpoint, params, new PagedListResponseHandler(this, activity, callback));
	}

	// -1 marks that there are no more pages
	public boolean hasMorePages() {
		return page != -1;
	}
}
