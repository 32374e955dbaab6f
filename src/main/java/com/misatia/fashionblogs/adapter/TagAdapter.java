/*
 * Lists tag names from the list given to the constructor and reports taps as Tag objects. Each
 * row's TagViewHolder remembers the Tag it shows, and the adapter, as every row's click listener,
 * passes that Tag to the TagClickListener.
 */
package com.misatia.fashionblogs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.model.Tag;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<Tag> items;
	private TagClickListener listener;
	
	public TagAdapter(ArrayList<Tag> tags) {
		this.items = tags;
	}

	public void setClickListener(TagClickListener listener) {
		this.listener = listener;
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
		Tag item = items.get(position);

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_tag_row,	null);
			TagViewHolder holder = new TagViewHolder(this);
			holder.container = convertView.findViewById(R.id.list_tag_row_container);
			holder.text = (TextView) convertView.findViewById(R.id.list_tag_row_text);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		}

		TagViewHolder holder = (TagViewHolder) convertView.getTag();
		holder.text.setText(item.getName());
		
		// Rewritten on each bind so a reused row reports the tag it now shows.
		holder.tag = item;

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if (listener != null) {
			TagViewHolder holder = (TagViewHolder) v.getTag();
			listener.onTagClick(holder.tag);
		}
	}
}
