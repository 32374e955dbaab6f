/*
 * Tests the Author model: turning server JSON into lists and id-keyed maps, the follow-button
 * state that tracks the is_following flag, the shortened blog count, the avatar URL, and the
 * Bundle round trip that carries an author to its screen.
 */
package com.misatia.fashionblogs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest {

	@Test
	public void parsesTheServersAuthorsAndDropsThoseWithoutAnId() throws Exception {
		List<Author> list = Author.parseList(new JSONArray("[{\"author_id\":\"1\",\"nickname\":\"Mina\",\"blog_name\":\"衣櫥\","
				+ "\"total_blog\":\"2500\",\"is_following\":true,\"avatar\":{\"url\":\"http://h/a/1\",\"ext\":\".jpg\"}},"
				+ "{\"nickname\":\"no id\"},{\"author_id\":\"2\",\"total_blog\":\"999\",\"is_following\":false}]"));
		// The middle object has no author_id and is dropped, so the second entry is the one with
		// id 2.
		assertEquals(2, list.size());
		Author mina = list.get(0), yuki = list.get(1);
		assertTrue(mina.isFollowing());
		// The state is 1 for a followed author and 2, as checked below, for one not followed.
		assertEquals(1, mina.getFollowBtnState());
		// With shortening on, 2500 becomes 2k+ while 999 below stays as it is; with it off the
		// count comes back unchanged.
		assertEquals("2k+", mina.getTotalBlogText(true));
		assertEquals("2500", mina.getTotalBlogText(false));
		// The avatar URL is the url, then a suffix for the size argument, then the ext: size 2
		// gives _n here.
		assertEquals("http://h/a/1_n.jpg", mina.getAvatarUrl(2));
		assertFalse(yuki.isFollowing());
		assertEquals(2, yuki.getFollowBtnState());
		assertEquals("999", yuki.getTotalBlogText(true));
		// A missing nickname comes back as an empty string rather than null.
		assertEquals("", yuki.getNickname());

		// the grid's authors are keyed by id; a later object with the same id wins
		HashMap<String, Author> map = Author.parseMap(new JSONObject("{\"a\":{\"author_id\":\"7\",\"nickname\":\"old\"},"
				+ "\"b\":{\"author_id\":\"\"},\"c\":{\"author_id\":\"7\",\"nickname\":\"new\"}}"));
		// The object with an empty id is dropped, and the two with id 7 share one key.
		assertEquals(1, map.size());
		assertEquals("new", map.get("7").getNickname());
	}

	@Test
	public void followButtonStateFollowsTheFollowingFlagAndTravelsInTheBundle() {
		Author author = new Author("1", "Mina", "衣櫥", "http://h/mina");
		assertEquals(2, author.getFollowBtnState());
		author.setFollowing(true);
		assertEquals(1, author.getFollowBtnState());

		// a pending request (3) is kept as is by the author screen's extras
		author.setFollowBtnState(3);
		Author opened = Author.fromBundle(author.toBundle());
		assertEquals("1", opened.getAuthorId());
		assertEquals("Mina", opened.getNickname());
		assertTrue(opened.isFollowing());
		assertEquals(3, opened.getFollowBtnState());
		// a failed request puts the state back from the flag
		opened.updateFollowBtnState();
		assertEquals(1, opened.getFollowBtnState());
		opened.setFollowing(false);
		assertEquals(2, opened.getFollowBtnState());
	}

	@Test
	public void anAuthorOpenedFromItsBundleHasNoCountOrPictureYet() {
		Author opened = Author.fromBundle(new Author("1", "Mina", "衣櫥", "http://h/mina").toBundle());
		// The four-argument constructor sets no count or avatar, and after the Bundle round trip
		// both read as empty strings rather than null.
		assertEquals("", opened.getTotalBlogText(true));
		assertEquals("", opened.getAvatarUrl(2));
	}
}
