/*
 * Holds an integer result code; description and message are always empty strings and nothing here
 * reads them.
 */
package com.misatia.fashionblogs.api;

public class ApiResult {
	private final int code;

	@SuppressWarnings("unused")
	private final String description;

	@SuppressWarnings("unused")
	private final String message;

	public ApiResult(int code) {
		message = "";
		description = "";
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
