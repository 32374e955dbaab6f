/*
 * Shows author rows with a follow button and updates single rows by author id. items holds the
 * authors in list order, and indexById maps each id to its place in items, so the mark and refresh
 * methods reach an author without searching. Each of those methods ignores unknown ids, changes
 * the Author in place, then calls notifyDataSetChanged so visible rows are rebound. setImageLoader
 * must be called before any row is drawn.
 */
package com.misatia.fashionblogs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.imageloader.ImageLoader;
import com.misatia.fashionblogs.view.FollowButton;
import com.misatia.fashionblogs.view.Marker;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorAdapter extends BaseAdapter implements View.OnClickListener, Marker {
	private ArrayList<Author> items = new ArrayList<Author>();
	private HashMap<String, Integer> indexById = new HashMap<String, Integer>();
	private ImageLoader imageLoader;
	private AuthorClickListener listener;
	
	/**
	 * Both collections are cleared together, because an id left in indexById would point past the
	 * end of the emptied list.
	 */
	public void clear() {
		items.clear();
		indexById.clear();
	}
	
	public void setAuthorClickListener(AuthorClickListener listener) {
		this.listener = listener;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	/**
	 * Sets follow button state 3 for that author and redraws; does nothing if the id was never
	 * added.
	 */
	public void markPendingById(String followedAuthorId) {
		if (indexById.containsKey(followedAuthorId)) {
			Author author = items.get(indexById.get(followedAuthorId));
			author.setFollowBtnState(3);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each id is given its author's place in items. For example, after clear, adding three authors
	 * maps their ids to 0, 1 and 2. A repeated id maps to its last place.
	 */
	public void addAuthors(ArrayList<Author> authors) {
		// Starting at the old size keeps existing ids valid: with two rows already present, new
		// authors get 2, 3 and so on.
		int index = items.size();
		items.addAll(authors);
		for (Author author: authors) {
			indexById.put(author.getAuthorId(), index++);
		}
	}
	
	/**
	 * Lets the Author recompute its own button state, then redraws.
	 */
	public void refreshById(String followedAuthorId) {
		if (indexById.containsKey(followedAuthorId)) {
			Author author = items.get(indexById.get(followedAuthorId));
			author.updateFollowBtnState();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Records the follow and sets button state 1; markUnfollowedById below mirrors it with false
	 * and state 2.
	 */
	public void markFollowedById(String followedAuthorId) {
		if (indexById.containsKey(followedAuthorId)) {
			Author author = items.get(indexById.get(followedAuthorId));
			author.setFollowing(true);
			author.setFollowBtnState(1);
			this.notifyDataSetChanged();
		}
	}

	public void markUnfollowedById(String followedAuthorId) {
		if (indexById.containsKey(followedAuthorId)) {
			Author author = items.get(indexById.get(followedAuthorId));
			author.setFollowing(false);
			author.setFollowBtnState(2);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Author author = items.get(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_author_row, null);
			AuthorViewHolder holder = new AuthorViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.list_author_author_image);
			holder.blogName = (TextView) convertView.findViewById(R.id.list_author_blog_name);
			holder.nickname = (TextView) convertView.findViewById(R.id.list_author_nickname);
			holder.postCount = (TextView) convertView.findViewById(R.id.list_author_no_of_blog);
			holder.followButton = (FollowButton) convertView.findViewById(R.id.list_author_follow_btn);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}
		
		AuthorViewHolder holder = (AuthorViewHolder) convertView.getTag();

		// A recycled row keeps its old background, so both cases are set every time.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.list_search_author_even);
		} else {
			convertView.setBackgroundResource(R.drawable.list_search_author_odd);
		}
		
		holder.blogName.setText(author.getBlogName());
		holder.nickname.setText(author.getNickname());
		holder.postCount.setText("文章數：" + author.getTotalBlogText(true));
		// State and author id are reset on each bind because the button may have shown another
		// author before.
		holder.followButton.setState(author.getFollowBtnState());
		holder.followButton.setAuthorId(author.getAuthorId());
		// onClick reads this to report which author was tapped.
		holder.position = position;

		imageLoader.load(author.getAvatarUrl(2), holder.image);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		AuthorViewHolder holder = (AuthorViewHolder) v.getTag();
		if (listener != null) {
			listener.onAuthorClick(holder.position);
		}
	}

}
