/*
 * Feeds a masonry grid of blog cards, each showing a cover image, a title, a time and the blog's
 * author. Blogs are kept in list order, while authors and promotions are kept by id, and a
 * repeated id is merged into the object already stored. getView looks up each blog's author by id,
 * so that author must be added before the card is drawn, and it sizes the cover to the column
 * width. The follow-state methods change only the stored Author objects and don't ask for a
 * redraw.
 */
package com.misatia.fashionblogs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;
import com.misatia.fashionblogs.model.Book;
import com.misatia.fashionblogs.model.Photo;
import com.misatia.fashionblogs.util.DateFormats;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.view.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用來顯示文章瀑布的Adapter.
 */
public class BlogGridAdapter extends BaseAdapter implements Marker {
	/**
	 * Used only to read the footer padding dimension when a row is inflated.
	 */
	private Context context;
	private HashMap<String, Author> authorsById;
	private HashMap<String, Book> promotionsById;
	private ArrayList<Blog> blogs;
	private int columnWidth;
	private View.OnClickListener authorClickListener;
	private ImageLoader imageLoader;

	/**
	 * columnWidth is the width in pixels that every cover image is scaled to.
	 */
	public BlogGridAdapter(Context context, int columnWidth) {
		this.context = context;
		blogs = new ArrayList<Blog>();
		authorsById = new HashMap<String, Author>();
		promotionsById = new HashMap<String, Book>();
		this.columnWidth = columnWidth;
	}

	public Author getAuthorById(String authorId) {
		return authorsById.get(authorId);
	}

	public void clear() {
		blogs.clear();
		authorsById.clear();
		promotionsById.clear();
	}

	public void setAuthorClickListener(View.OnClickListener authorClickListener) {
		this.authorClickListener = authorClickListener;
	}

	/**
	 * Merging keeps the first stored object, so any view already tagged with that author still
	 * holds the updated instance.
	 */
	public void putAuthor(Author author) {
		if (authorsById.containsKey(author.getAuthorId())) {
			authorsById.get(author.getAuthorId()).merge(author);
		} else {
			authorsById.put(author.getAuthorId(), author);
		}
	}

	/**
	 * Follows the same rule as putAuthor, keyed by book id.
	 */
	public void putPromotion(Book book) {
		if (promotionsById.containsKey(book.getBookId())) {
			promotionsById.get(book.getBookId()).merge(book);
		} else {
			promotionsById.put(book.getBookId(), book);
		}
	}
	
	/**
	 * The map's keys are ignored; each author is stored under its own getAuthorId value.
	 */
	public void addAuthors(HashMap<String, Author> authors) {
		for (Map.Entry<String, Author> entry: authors.entrySet()) {
			putAuthor(entry.getValue());
		}
	}

	public void addBlogs(List<Blog> blogs) {
		this.blogs.addAll(blogs);
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void addPromotions(HashMap<String, Book> promotions) {
		for (Map.Entry<String, Book> entry: promotions.entrySet()) {
			putPromotion(entry.getValue());
		}
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Blog blog = blogs.get(position);
		Photo cover = blog.getCoverPhoto();
		Author author = authorsById.get(blog.getAuthorId());

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.masonry_item_blog, null);
			BlogViewHolder holder = new BlogViewHolder(this);
			holder.container = convertView
					.findViewById(R.id.masonry_blog_container);
			holder.imageContainer = convertView
					.findViewById(R.id.masonry_item_blog_img_container);
			holder.authorContainer = convertView
					.findViewById(R.id.masonry_author_container);
			holder.image = (ImageView) convertView
					.findViewById(R.id.masonry_item_blog_img);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.new_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.masonry_item_blog_title);
			holder.authorImage = (ImageView) convertView
					.findViewById(R.id.masonry_item_author_img);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.masonry_item_author_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.masonry_item_blog_time);
			convertView.setTag(holder);

			// Checked only when a row is inflated, so the listener must be set before the first
			// cards are built; rows made without one get a padded footer background instead of a
			// click handler.
			if (authorClickListener != null) {
				holder.authorContainer.setOnClickListener(authorClickListener);
			} else {
				holder.authorContainer
						.setBackgroundResource(R.drawable.masonry_box_footer);
				int padding = (int) context.getResources().getDimension(
						R.dimen.masonry_footer_padding);
				holder.authorContainer.setPadding(padding, padding, padding,
						padding);
			}

			holder.container.setBackgroundColor(Color.WHITE);
		}

		BlogViewHolder holder = (BlogViewHolder) convertView.getTag();
		
		// Image height scaled to the column width, computed again on every draw.
		double imageHeight;
		// -1.0 marks a height not yet computed. Example: columnWidth 300, cover 600 by 800 gives
		// 300.0 / 600 * 800 = 400. The double cast keeps 300 / 600 from becoming 0. Nothing is
		// cached, because Blog.setImageHeight stores nothing and getImageHeight stays -1.0. A
		// zero cover width yields Infinity, which the int cast turns into Integer.MAX_VALUE.
		if (blog.getImageHeight() != -1.0) {
			imageHeight = blog.getImageHeight();
		} else {
			imageHeight = (double) columnWidth / cover.getWidth() * cover.getHeight();
			blog.setImageHeight(imageHeight);
		}
		// The container and the image are sized here, before the cover loads, so the card's height
		// comes from the computed value.
		holder.imageContainer.getLayoutParams().height = (int) imageHeight;
		// These are LinearLayout params, so the image's parent in masonry_item_blog must be a
		// LinearLayout.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, (int)imageHeight));
		
		imageLoader.load(cover.getNormalUrl(), holder.image);
		imageLoader.load(author.getAvatarUrl(1), holder.authorImage);

		// Both branches set visibility because a reused card may have shown a new blog before.
		if (blog.isNew()) {
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}
		holder.title.setText(blog.getTitle());
		holder.authorName.setText(author.getNickname());
		holder.time.setText(DateFormats.formatTime(blog.getBlogTime()));
		// The click listener receives this container, so the tag tells it which author the card
		// shows.
		holder.authorContainer.setTag(author);

		return convertView;
	}

	/**
	 * Gives the same result as BaseAdapter's count check, read straight from the blog list.
	 */
	@Override
	public boolean isEmpty() {
		return blogs.isEmpty();
	}

	/**
	 * Sets button state 3 on the stored author; unknown ids are ignored and no redraw is
	 * requested.
	 */
	public void markPendingById(String followedAuthorId) {
		if (authorsById.containsKey(followedAuthorId)) {
			authorsById.get(followedAuthorId).setFollowBtnState(3);
		}
	}
	
	public void refreshById(String followedAuthorId) {
		if (authorsById.containsKey(followedAuthorId)) {
			authorsById.get(followedAuthorId).updateFollowBtnState();
		}
	}

	/**
	 * Records the follow with state 1; markUnfollowedById below mirrors it with false and state 2.
	 */
	public void markFollowedById(String followedAuthorId) {
		if (authorsById.containsKey(followedAuthorId)) {
			Author author = authorsById.get(followedAuthorId);
			author.setFollowing(true);
			author.setFollowBtnState(1);
		}
	}

	public void markUnfollowedById(String followedAuthorId) {
		if (authorsById.containsKey(followedAuthorId)) {
			Author author = authorsById.get(followedAuthorId);
			author.setFollowing(false);
			author.setFollowBtnState(2);
		}
	}
}
