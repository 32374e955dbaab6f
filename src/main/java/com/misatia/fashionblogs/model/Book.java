/*
 * Book model parsed from JSON objects into a map keyed by book_id, dropping entries whose id is
 * empty. merge overlays the non-empty fields of another Book onto this one.
 */
package com.misatia.fashionblogs.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Book {
	private String authorId;
	private String bookId;
	private String name;
	private String url;

	/**
	 * A later book with the same id replaces the earlier one; on JSONException the entries added
	 * so far are returned.
	 */
	public static HashMap<String, Book> parseMap(JSONObject jo) {
		HashMap<String, Book> result = new HashMap<String, Book>();
		Book book;

		try {
			@SuppressWarnings("unchecked")
			Iterator<String> iterator = jo.keys();

			while (iterator.hasNext()) {
				book = Book.parse(jo.getJSONObject(iterator.next()));
				if (book.bookId != null && !book.bookId.equals(""))
					result.put(book.bookId, book);
			}

			return result;
		} catch (JSONException ex) {
		}

		return result;
	}

	public static Book parse(JSONObject jo) {
		Book book = new Book();

		try {
			book.bookId = jo.optString("book_id");
			book.name = jo.optString("name", "");
			book.url = jo.optString("url");
			// Reads the camel-case "authorId" key, unlike the snake-case keys above it.
			book.authorId = jo.optString("authorId");
		} catch (final Exception ex) {
		}

		return book;
	}

	public String getBookId() {
		return bookId;
	}

	/**
	 * Only non-empty values overwrite; bookId is never changed by a merge.
	 */
	public void merge(Book book) {
		if (book.name != null && !book.name.equals(""))
			this.name = book.name;

		if (book.url != null && !book.url.equals(""))
			this.url = book.url;

		if (book.authorId != null && !book.authorId.equals(""))
			this.authorId = book.authorId;
	}

}
