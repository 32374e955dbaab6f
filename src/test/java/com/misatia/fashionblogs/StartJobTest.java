/*
 * Checks that a cold launch through AppStart lands on the grid filled with the first page of the
 * server's default feed, newest blog first.
 */
package com.misatia.fashionblogs;

import static org.junit.Assert.assertEquals;

import com.b.a.a.a_2;
import com.misatia.fashionblogs.model.Blog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void launchOpensTheGridOnTheServersBlogs() {
		a_2 grid = AppStart.firstPage(AppStart.launchToGrid());

		// the default category's feed, newest first, one page of 20
		assertEquals(20 + grid.getHeaderViewsCount() + grid.getFooterViewsCount(), grid.getAdapter().getCount());
		// Item positions start after the headers, so the header count is the first blog.
		Blog first = (Blog) grid.getAdapter().getItem(grid.getHeaderViewsCount());
		assertEquals("週末市集穿搭", first.getTitle());
		assertEquals("30", first.getBlogId());
	}
}
