/*
 * Event item model parsed from a JSON object, holding an id, title, thumbnail URL and a start and
 * end time. Values that are missing or fail to parse fall back to "" or to the moment of
 * construction. parseList keeps only items with a non-empty activity_id.
 */
package com.misatia.fashionblogs.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventItem
{
  private String activityId;
  private Calendar endTime;
  private String title;
  private String thumbUrl;
  private Calendar startTime;

  public EventItem()
  {
    // Both times start at construction time and keep it if parsing fails.
    this.endTime = Calendar.getInstance();
    this.startTime = Calendar.getInstance();
  }

  public static EventItem parse(JSONObject jo)
  {
    EventItem eventItem = new EventItem();

    try
    {
      eventItem.activityId = jo.optString("activity_id");
      eventItem.title = jo.optString("activity_title", "");
      eventItem.thumbUrl = jo.optString("thumb", "");

      // Same timestamp pattern as Blog, with an offset such as "+0800".
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

      // end_time is parsed first, so a bad end_time also leaves startTime at its default.
      eventItem.endTime.setTime(sdf.parse(jo.optString("end_time")));
      eventItem.startTime.setTime(sdf.parse(jo.optString("start_time")));
    }
    catch (Exception e)
    {
    }

    return eventItem;
  }

  public static ArrayList<EventItem> parseList(JSONArray ja)
  {
    ArrayList<EventItem> result = new ArrayList<EventItem>();
    try
    {
      for (int i = 0; i < ja.length(); i++) {
        EventItem eventItem = parse(ja.getJSONObject(i));
        // Items with a null or empty activity_id are skipped; a non-object element throws and ends
        // the loop, keeping earlier items.
        if ((eventItem.activityId == null) || (eventItem.activityId.equals(""))) continue; result.add(eventItem);
      }
    }
    catch (JSONException ex) {
    }
    return result;
  }

  public String getActivityId() {
    return this.activityId; }

  public String getTitle() {
    return this.title;
  }

  public String getThumbUrl()
  {
    return this.thumbUrl; }

  public Calendar getEndTime() {
    return this.endTime;
  }
}
