/*
 * Opens a tapped blog in BlogWebViewActivity, passing the blog's URLs and id and the author's id,
 * nickname and follow state as extras. The author is looked up in the fragment's adapter by the
 * blog's author id. After starting the activity, it marks the blog as seen app-wide and refreshes
 * the grid.
 */
package com.misatia.fashionblogs.activity.masonry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.b.a.a.a.m;
import com.b.a.a.a.p;
import com.misatia.fashionblogs.activity.BlogWebViewActivity;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.Author;
import com.misatia.fashionblogs.model.Blog;

class BlogItemClickListener implements p {
	final MasonryFragment fragment;

	BlogItemClickListener(MasonryFragment masonryFragment) {
		fragment = masonryFragment;
	}
	
	@Override
	public void a(m<?> adapter, View v, int position, long id) {
		// Positions at or beyond getCount() are not blogs and are ignored; with 10 blogs, position
		// 10 does nothing.
		if (position < fragment.adapter.getCount()) {
			Blog blog = (Blog) fragment.adapter.getItem(position);
			Author author = fragment.adapter.getAuthorById(blog.getAuthorId());
			
			
			Bundle bundle = new Bundle();
			bundle.putString("url", blog.getUrl());
			bundle.putString("desktop_url", blog.getDesktopUrl());
			bundle.putString("share_url", blog.getShareUrl());
			bundle.putString("blog_id", blog.getBlogId());
			bundle.putString("author_id", author.getAuthorId());
			bundle.putString("author_name", author.getNickname());
			bundle.putBoolean("is_following", author.isFollowing());
			Intent intent = new Intent(fragment.getActivity(), BlogWebViewActivity.class);
			intent.putExtras(bundle);
			fragment.startActivity(intent);

			// The adapter is notified right after marking so its cells are redrawn.
			FashionBlogsApp.markSeen(blog.getBlogId());			
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
