/*
 * Binds a growing list of event items to list rows and forwards row taps as positions. Rows are
 * inflated once and then reused, each keeping an ActivityViewHolder as its tag, and the adapter
 * itself is every row's click listener. setImageLoader must be called before any row is drawn,
 * since getView loads each thumbnail through it.
 */
package com.misatia.fashionblogs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.model.EventItem;
import com.misatia.fashionblogs.util.DateFormats;
import com.misatia.fashionblogs.imageloader.ImageLoader;

import java.util.ArrayList;

public class ActivityAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<EventItem> items = new ArrayList<EventItem>();
	private ItemClickListener itemClickListener;
	private ImageLoader imageLoader;

	/**
	 * Neither clear nor addItems calls notifyDataSetChanged, so the caller must do so after
	 * changing the list.
	 */
	public void clear() {
		items.clear();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void addItems(ArrayList<EventItem> items) {
		this.items.addAll(items);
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
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventItem item = items.get(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_activity_row, null);
			ActivityViewHolder holder = new ActivityViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_activity_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_activity_title);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.list_activity_end_time);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}

		ActivityViewHolder holder = (ActivityViewHolder) convertView.getTag();

		// Both branches set a background because a reused row keeps the one from its last
		// position; rows 0, 2 and 4 get the even drawable.
		if (position % 2 == 0) {
			convertView
					.setBackgroundResource(R.drawable.list_search_author_even);
		} else {
			convertView
					.setBackgroundResource(R.drawable.list_search_author_odd);
		}

		holder.title.setText(item.getTitle());
		holder.endTime.setText("結束日期: " + DateFormats.formatDate(item.getEndTime()));

		// Rewritten on every bind so onClick reports the row now shown, not the row the view was
		// first made for.
		holder.position = position;
		imageLoader.load(item.getThumbUrl(), holder.image);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ActivityViewHolder holder = (ActivityViewHolder) v.getTag();

		if (itemClickListener != null) {
			itemClickListener.onItemClick(holder.position);
		}
	}
}
