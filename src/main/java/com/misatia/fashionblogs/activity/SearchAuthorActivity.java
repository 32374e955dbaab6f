/*
 * Hosts a KeywordAuthorFragment under an action-bar search box. The initial keyword comes from
 * saved state and is then replaced by a "keywords" extra if there is one; it is pushed to the
 * fragment before the fragment is added. Typing is debounced through searchHandler: each change
 * cancels the queued SearchRunnable and queues a new one. When opened fresh before the app has
 * been restored, or resumed with a stale request time, the screen restarts the app; back does the
 * same when the launch screen is gone.
 */
package com.misatia.fashionblogs.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.activity.detail.KeywordAuthorFragment;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;

public class SearchAuthorActivity extends android.support.v7.app.AppCompatActivity {
    private android.support.v7.app.ActionBar actionBar;
    TextView searchBox;
    KeywordAuthorFragment resultsFragment;
    private String searchText;
    private Handler searchHandler;
    private Runnable pendingSearch;

    // debounces typing: only the last change within 800 ms triggers a search
    public void scheduleSearch() {
        // For example, changes at 0, 300 and 600 ms cancel the first two runnables, so a single
        // search runs at 1400 ms.
        if (pendingSearch != null) searchHandler.removeCallbacks(pendingSearch);
        pendingSearch = new SearchRunnable(this);
        searchHandler.postDelayed(pendingSearch, 800);
    }

    /**
     * Acts only when the search box has focus; otherwise the keyboard is left as it is.
     */
    public void hideKeyboard() {
        if (searchBox.isFocused()) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        // Cancelling here stops a queued search from running after the screen has finished.
        if (pendingSearch != null) searchHandler.removeCallbacks(pendingSearch);
        FashionBlogsApp.touchRequestTime();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the launch screen has been destroyed, back restarts the app instead of only closing
        // this screen.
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

        // Saved state means the system is re-creating the screen, so the restored check is
        // skipped. A fresh start before the app is restored restarts the app and stops here.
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
        ImageView actionBarBackImage = (ImageView) actionBarBack.getChildAt(0);
        actionBarBackImage.setImageResource(R.drawable.ic_remove);
        actionBarBack.setOnClickListener(new SearchBackClickListener(this));
        searchBox = (TextView) findViewById(R.id.action_bar_search_box);
        searchBox.setHint("部落格搜尋");

        // Created before the listeners are attached, because scheduleSearch and finish both post
        // to or cancel on this handler.
        searchHandler = new Handler();
        searchBox.setOnFocusChangeListener(new SearchFocusListener(this));
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBox.addTextChangedListener(new SearchAuthorTextWatcher(this));

        resultsFragment = new KeywordAuthorFragment();

        Bundle b = this.getIntent().getExtras();
        // A "keywords" extra, such as the one the notification trampoline sends, overrides the
        // saved or empty text.
        if (b != null && b.containsKey("keywords")) {
            this.searchText = b.getString("keywords");
        }

        searchBox.setText(this.searchText);

        // The fragment receives the keyword before its transaction is committed.
        resultsFragment.setKeywords(this.searchText);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fragment_container, resultsFragment);
        fragmentTransaction.commit();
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
    public void onResume() {
        super.onResume();
        if (FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()) {
            Navigator.restartApp(this);
        }
        FashionBlogsApp.touchRequestTime();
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
