/*
 * Author model that is read from API JSON or an Android Bundle and written back to a Bundle to
 * pass between screens. parse fills each field with a default when its key is absent, and
 * parseList and parseMap keep only authors with a non-empty author id. followBtnState mirrors
 * following, 1 when following and 2 otherwise: setFollowing recomputes it, but setFollowBtnState
 * can set any value. toBundle does not carry avatar or totalBlog, so a bundle round trip leaves
 * avatar null and totalBlog "".
 */
package com.misatia.fashionblogs.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Author {
	private Photo avatar;
	/**
	 * 1 means following and 2 means not following. Other values are only possible through
	 * setFollowBtnState or a bundle, and a bundle without the key yields 0.
	 */
	private int followBtnState;
	private String authorId;
	private String blogName;
	private String homepage;
	private boolean following;
	private String nickname;
	/**
	 * Kept as a string: "-1" from parse when the key is absent, "" from the constructors.
	 */
	private String totalBlog;

	public Author() {
		this.authorId = "";
		this.nickname = "";
		this.blogName = "";
		this.homepage = "";
		this.totalBlog = "";
		this.following = false;
		// Starts at 2 to match following being false.
		this.followBtnState = 2;
	}

	public Author(String authorId, String nickname, String blogName) {
		// Chains to the no-argument constructor so that homepage, totalBlog and the button state
		// keep their defaults.
		this();
		this.authorId = authorId;
		this.nickname = nickname;
		this.blogName = blogName;
	}

	public Author(String authorId, String nickname, String blogName,
			String homepage) {
		this();
		this.authorId = authorId;
		this.nickname = nickname;
		this.blogName = blogName;
		this.homepage = homepage;
	}

	public static Author fromBundle(Bundle bundle) {

		// Reads the keys written by toBundle; a missing key gives null strings, false and 0.
		String authorId = bundle.getString("author_id");
		String nickname = bundle.getString("nickname");
		String blogName = bundle.getString("blog_name");
		String homepage = bundle.getString("homepage");

		boolean following = bundle.getBoolean("is_following");
		int followBtnState = bundle.getInt("follow_btn_state");

		Author author = new Author(authorId, nickname, blogName, homepage);
		// setFollowing recomputes the button state, and the next line then restores the stored
		// one. In the reverse order the stored state would be overwritten.
		author.setFollowing(following);
		author.setFollowBtnState(followBtnState);

		return author;
	}

	/**
	 * A non-object element throws JSONException, which ends the loop; authors parsed before it are
	 * kept.
	 */
	public static ArrayList<Author> parseList(JSONArray ja) {
		ArrayList<Author> result = new ArrayList<Author>();
		Author author;

		try {
			for (int i = 0; i < ja.length(); i++) {
				author = Author.parse(ja.getJSONObject(i));
				if (author.authorId != null && !author.authorId.equals(""))
					result.add(author);
			}
		} catch (JSONException ex) {

		}

		return result;
	}

	/**
	 * Keyed by author_id rather than by the JSON key, so a later object with the same id replaces
	 * the earlier one; an exception keeps the entries added so far.
	 */
	public static HashMap<String, Author> parseMap(JSONObject jo) {
		HashMap<String, Author> result = new HashMap<String, Author>();
		Author author;

		try {
			@SuppressWarnings("unchecked")
			Iterator<String> iterator = jo.keys();

			while (iterator.hasNext()) {
				author = Author.parse(jo.getJSONObject(iterator.next()));
				if (author.authorId != null && !author.authorId.equals(""))
					result.put(author.authorId, author);
			}
		} catch (JSONException ex) {
		}

		return result;
	}

	public static Author parse(JSONObject jo) {
		Author author = new Author();

		try {
			// optString without a fallback returns "" for a missing key, which the list and map
			// parsers then skip.
			author.authorId = jo.optString("author_id");
			author.nickname = jo.optString("nickname", "");
			author.blogName = jo.optString("blog_name", "");
			author.homepage = jo.optString("homepage");
			author.totalBlog = jo.optString("total_blog", "-1");
			author.following = jo.optBoolean("is_following", false);

			// optJSONObject returns null when avatar is missing, and that null is handed to
			// Photo.parse.
			author.avatar = Photo.parse(jo.optJSONObject("avatar"));
			// Derived from following, as in updateFollowBtnState.
			author.followBtnState = author.following ? 1 : 2;
		} catch (final Exception ex) {
		}

		return author;
	}

	/**
	 * Writes only the fields fromBundle reads back; the avatar and total count are not included.
	 */
	public Bundle toBundle() {
		Bundle result = new Bundle();

		result.putString("author_id", this.authorId);
		result.putString("nickname", this.nickname);
		result.putString("blog_name", this.blogName);
		result.putString("homepage", this.homepage);
		result.putBoolean("is_following", this.following);
		result.putInt("follow_btn_state", this.followBtnState);

		return result;
	}

	public String getAuthorId() {
		return authorId;
	}

	/**
	 * type 2 gives normal, 3 full and 4 original. Any other value gives the thumbnail. An author
	 * made here or from a bundle has no avatar: "".
	 */
	public String getAvatarUrl(int type) {
		// Falls back to "" when no avatar is set.
		String result = "";
		if (avatar == null)
			return result;

		switch (type) {
		case 2:
			result = avatar.getNormalUrl();
			break;
		case 3:
			result = avatar.getFullUrl();
			break;
		case 4:
			result = avatar.getOriginalUrl();
			break;
		default:
			result = avatar.getThumbUrl();
		}

		return result;
	}

	public int getFollowBtnState() {
		return followBtnState;
	}

	public String getBlogName() {
		return blogName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTotalBlog() {
		return totalBlog;
	}

	/**
	 * In compact mode the count is parsed as an int: 2500 gives "2k+" and 999 gives "999". An
	 * empty count, or compact false, returns the stored string unchanged. A non-numeric count
	 * makes Integer.parseInt throw.
	 */
	public String getTotalBlogText(boolean compact) {
		String result = "";
		if (!totalBlog.equals("") && compact) {
			int total = Integer.parseInt(totalBlog);
			result = total >= 1000 ? total / 1000 + "k+" : "" + total;
		} else
			result = getTotalBlog();

		return result;
	}

	public boolean isFollowing() {
		return following;
	}

	/**
	 * Copies only non-empty nickname, blogName and homepage. The id, follow state, avatar and
	 * total count of this author are left as they are.
	 */
	public void merge(Author author) {
		if (author.nickname != null && !author.nickname.equals(""))
			this.nickname = author.nickname;

		if (author.blogName != null && !author.blogName.equals(""))
			this.blogName = author.blogName;

		if (author.homepage != null && !author.homepage.equals(""))
			this.homepage = author.homepage;
	}

	/**
	 * Sets the state without checking it against following.
	 */
	public void setFollowBtnState(int followBtnState) {
		this.followBtnState = followBtnState;
	}

	public void setFollowing(boolean following) {
		this.following = following;
		updateFollowBtnState();
	}

	/**
	 * Any later call to setFollowing runs this and replaces a value set directly.
	 */
	public void updateFollowBtnState() {
		this.followBtnState = following ? 1 : 2;
	}

}
