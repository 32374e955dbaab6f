/*
 * Blog post model parsed from an API JSON object, with a list of photos whose first entry serves
 * as the cover. parseList keeps only blogs with a non-empty blog_id. scheduled is fixed at parse
 * time by comparing the create time with FashionBlogsApp.getLastBlogCreated, while isNew also asks
 * FashionBlogsApp.wasSeen on each call.
 */
package com.misatia.fashionblogs.model;

import com.misatia.fashionblogs.base.FashionBlogsApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * scheduled marks blogs created after the app's last-created cutoff. Such a blog counts as new
 * until it has been seen.
 */
public class Blog {
	private String authorId;
	private String blogId;
	/**
	 * Both times default to the moment of construction and keep that value if their text fails to
	 * parse.
	 */
	private Calendar blogTime;
	private String bookId;
	private String title;
	private Calendar createTime;
	private LinkedList<Photo> photos;
	private double imageHeight;
	private String url;
	private String desktopUrl;
	private String shareUrl;
	private boolean bookmarked;
	private boolean scheduled;

	public Blog() {
		// -1.0 stands for no image height.
		imageHeight = -1.0;
		photos = new LinkedList<Photo>();
		blogTime = Calendar.getInstance();
		createTime = Calendar.getInstance();
		bookmarked = false;
		scheduled = false;
	}

	public static Blog parse(JSONObject jo) {
		// All steps share one try block, so the first failure stops the rest. For example, a bad
		// blog_time leaves createTime at now, scheduled false and the photo list empty, while the
		// string fields already set are kept.
		Blog blog = new Blog();

		try {
			blog.blogId = jo.optString("blog_id");
			blog.url = jo.optString("url");
			blog.desktopUrl = jo.optString("desktop_url");
			blog.shareUrl = jo.optString("share_url");
			blog.title = jo.optString("title");
			blog.authorId = jo.optString("author_id");
			blog.bookId = jo.optString("book_id");
			blog.bookmarked = jo.optBoolean("is_bookmark", false);

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ");
			blog.blogTime.setTime(sdf.parse(jo.optString("blog_time")));
			blog.createTime.setTime(sdf.parse(jo.optString("create_time")));

			// The cutoff is read once per parse, so a later change in FashionBlogsApp does not
			// update blogs already parsed.
			Calendar lastCreated = FashionBlogsApp.getLastBlogCreated();
			blog.scheduled = blog.createTime.getTimeInMillis() > lastCreated
					.getTimeInMillis();

			// getJSONArray throws when photos is missing, which leaves the list empty.
			JSONArray photos = jo.getJSONArray("photos");

			for (int i = 0; i < photos.length(); i++)
				blog.addPhoto(Photo.parse(photos.getJSONObject(i)));
		} catch (Exception e) {
		}

		return blog;
	}

	public static ArrayList<Blog> parseList(JSONArray ja) {
		ArrayList<Blog> result = new ArrayList<Blog>();
		Blog blog;

		try {
			for (int i = 0; i < ja.length(); i++) {
				blog = Blog.parse(ja.getJSONObject(i));
				if (blog.blogId != null && !blog.blogId.equals(""))
					result.add(blog);
			}
		} catch (JSONException ex) {

		}

		return result;
	}

	public void addPhoto(Photo photo) {
		photos.add(photo);
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getBlogId() {
		return blogId;
	}

	public Calendar getBlogTime() {
		return blogTime;
	}

	public Calendar getCreateTime() {
		return createTime;
	}

	/**
	 * LinkedList.getFirst throws NoSuchElementException when a blog has no photos.
	 */
	public Photo getCoverPhoto() {
		return photos.getFirst();
	}

	public double getImageHeight() {
		return imageHeight;
	}

	public String getUrl() {
		return url;
	}

	public String getDesktopUrl() {
		return desktopUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public boolean isNew() {
		// Asks wasSeen by blogId on every call, so the result can change without parsing the blog
		// again.
		return scheduled && !FashionBlogsApp.wasSeen(this.blogId);
	}

	public void setImageHeight(double imageHeight) {
	}
}
