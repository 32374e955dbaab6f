/*
 * Opens SearchBlogActivity for a tapped tag, passing the tag's id and name as the "tag_id" and
 * "tag_name" extras.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.os.Bundle;

import com.misatia.fashionblogs.adapter.TagClickListener;
import com.misatia.fashionblogs.model.Tag;

class TagSearchListener implements TagClickListener {
    final ContentActivity activity;

    TagSearchListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(Tag tag) {
        // 建立 Bundle 用以捆綁欲傳送的 data
        Bundle bundle = new Bundle();
        // Both values go in as strings; a null id or name is stored as null rather than skipped.
        bundle.putString("tag_id", tag.getId());
        bundle.putString("tag_name", tag.getName());
        // 透過 startActivity 前往 SearchBlogActivity
        // 同時透過 bundle 把 tag 傳進去 SearchBlogActivity
        Intent iSearch = new Intent(this.activity, SearchBlogActivity.class);
        iSearch.putExtras(bundle);
        this.activity.startActivity(iSearch);
    }
}
