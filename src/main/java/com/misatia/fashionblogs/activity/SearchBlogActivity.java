/*
 * Hosts a SearchFragment of blog results under an action-bar search box, started either for a tag
 * or for a keyword. onCreate reads the intent extras to set up the fragment and fill the box, and
 * adds the fragment only on a fresh start. The text in the box is saved when the screen is torn
 * down and read back when it is re-created. Like the author search, it restarts the app when
 * opened fresh before restore, when resumed with a stale request time, or when backed out of after
 * the launch screen is gone.
 */
package com.misatia.fashionblogs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.masonry.SearchFragment;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class SearchBlogActivity extends android.support.v7.app.AppCompatActivity {
    private android.support.v7.app.ActionBar actionBar;
    TextView searchBox;
    SearchFragment resultsFragment;
    private String searchText;

    @Override
    public void finish() {
        FashionBlogsApp.touchRequestTime();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (LaunchActivity.appDestroyed) {
            Navigator.restartApp(this);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved text is used first. A fresh start requires the app to have been restored;
        // otherwise the app is restarted and setup stops.
        if (savedInstanceState != null) {
            this.searchText = savedInstanceState.getString("actionbar_search_text");
        }
        else {
            if (FashionBlogsApp.isRestored() == false) {
                Navigator.restartApp(this);
                return;
            }
            this.searchText = "";
        }

        setContentView(R.layout.activity_fragment);

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_blog_search);
        actionBar.setDisplayShowCustomEnabled(true);

        RelativeLayout actionBarBack = (RelativeLayout) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new BlogSearchBackListener(this));
        searchBox = (TextView) findViewById(R.id.action_bar_search_box);
        searchBox.setOnEditorActionListener(new BlogSearchEditorListener(this));

        resultsFragment = new SearchFragment();

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // "tag_id" wins over "keywords" when both are present. With neither, the box keeps the
            // saved or empty text.
            if (b.containsKey("tag_id")) {
                String tagId = b.getString("tag_id");
                String tagName = b.getString("tag_name");
                // The fragment searches by both id and name, while the box shows only the tag
                // name.
                resultsFragment.searchTag(tagId, tagName);
                this.searchText = tagName;
            }
            else if (b.containsKey("keywords")) {
                String keywords = b.getString("keywords");
                resultsFragment.searchKeyword(keywords);
                this.searchText = keywords;
            }
        }

        searchBox.setText(this.searchText);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On re-creation the system restores the results fragment with its own search.
        if (savedInstanceState != null) {
            // On re-creation, the fragment set up above is dropped and the restored one is used in
            // its place.
            resultsFragment = (SearchFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.fragment_container, resultsFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it only refreshes the field; the box already shows the text set
        // in onCreate.
        this.searchText = savedInstanceState.getString("actionbar_search_text");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the app when the request time is stale after a restore; the time is refreshed
        // either way.
        if (FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()) {
            Navigator.restartApp(this);
        }
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the box's current text. On re-creation onCreate reads it back, but tag or keyword
        // extras on the intent replace it.
        outState.putString("actionbar_search_text", searchBox.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }
}
