/*
 * Shows side menu rows from the list given to the constructor. Each row has an icon, a title, a
 * selected or plain background and an optional badge. The adapter keeps that list itself rather
 * than a copy, so changes the caller makes to it appear once notifyDataSetChanged is called. Rows
 * are inflated once and reused through a MenuViewHolder tag.
 */
package com.misatia.fashionblogs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.model.LeftMenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	private ArrayList<LeftMenuItem> items;

	public MenuAdapter(ArrayList<LeftMenuItem> items) {
		this.items = items;
	}

	/**
	 * Linear search on getTitle. Returns -1 when no item matches. title must be non-null, since
	 * equals is called on it.
	 */
	public int indexOfTitle(String title) {
		int i;
		for (i = 0; i < items.size(); i++) {
			if (title.equals(items.get(i).getTitle()))
				return i;
		}
		return -1;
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
		LeftMenuItem item = items.get(position);

		if (convertView == null) {
			MenuViewHolder holder = new MenuViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_left_menu_row, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.list_left_menu_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.list_left_menu_text);
			holder.bubble = (TextView) convertView
					.findViewById(R.id.list_left_menu_bubble);
			convertView.setTag(holder);
		}

		MenuViewHolder holder = (MenuViewHolder) convertView.getTag();

		holder.icon.setImageBitmap(item.getBitmap());
		holder.text.setText(item.getTitle());

		// isSelected selects the highlighted background. Both branches set one because rows are
		// recycled.
		if (item.isSelected()) {
			convertView
					.setBackgroundResource(R.drawable.list_left_menu_selected_background);
		} else {
			convertView
					.setBackgroundResource(R.drawable.list_left_menu_background);
		}

		// The bubble shows only for a positive count, so a count of 3 appears as the text 3. A
		// count of 0 or less hides the bubble, which also clears one left on a reused row.
		if (item.getBadgeCount() > 0) {
			holder.bubble.setVisibility(View.VISIBLE);
			holder.bubble.setText("" + item.getBadgeCount());
		} else {
			holder.bubble.setVisibility(View.GONE);
		}

		return convertView;
	}

}
