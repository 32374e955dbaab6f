/*
 * Tests EventItem.parseList on event JSON in the server's format: the fields of a full event, an
 * end time parsed with its +0800 offset, and items without an activity_id left out.
 */
package com.misatia.fashionblogs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventItemTest {

	@Test
	public void eventsParseTheirEndTimeAndSkipThoseWithoutAnId() throws Exception {
		// Taken before parsing so the fallback end time of the unreadable item can be bounded on
		// both sides.
		long before = System.currentTimeMillis();
		ArrayList<EventItem> events = EventItem.parseList(new JSONArray("["
				+ "{'activity_id':'7','activity_title':'週末市集 限定禮包','thumb':'http://h/img/event/7-200x200.jpg',"
				+ "'start_time':'2026-12-01T10:00:00+0800','end_time':'2027-01-15T00:30:00+0800'},"
				+ "{'activity_title':'沒有編號','end_time':'2027-01-15T00:30:00+0800'},"
				+ "{'activity_id':'8','end_time':'下週五'}]"));

		assertEquals(2, events.size());
		EventItem event = events.get(0);
		assertEquals("7", event.getActivityId());
		assertEquals("週末市集 限定禮包", event.getTitle());
		assertEquals("http://h/img/event/7-200x200.jpg", event.getThumbUrl());
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US);
		utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		// 00:30 at +0800 on the 15th is 16:30 UTC on the 14th, which shows the offset is applied
		// rather than dropped.
		assertEquals("2027-01-14 16:30 +0000", utc.format(event.getEndTime().getTime()));

		// an unreadable end time leaves the moment of parsing; a missing title is empty
		EventItem unreadable = events.get(1);
		// Index 1 is the third input object, because the second, having no id, was skipped.
		assertEquals("8", unreadable.getActivityId());
		assertEquals("", unreadable.getTitle());
		long end = unreadable.getEndTime().getTimeInMillis();
		assertTrue(end >= before && end <= System.currentTimeMillis());
	}
}
