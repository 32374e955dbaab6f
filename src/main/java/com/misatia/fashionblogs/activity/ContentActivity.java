/*
 * Hosts the app's main sections as fragments under a sliding menu. The left menu lists sections
 * whose actions show a fragment, and the right menu holds keyword and tag search. onCreate picks
 * its starting section from launch extras, saved state or defaults. It then builds the action bar,
 * the sliding menu and both menus, and either reapplies the saved selection or selects the section
 * fresh. selectedIndex and the action bar title are saved across recreation. Login results arrive
 * as ApiResult events on EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.misatia.fashionblogs.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.adapter.MenuAdapter;
import com.misatia.fashionblogs.adapter.TagAdapter;
import com.misatia.fashionblogs.api.ApiResult;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.model.LeftMenuItem;
import com.misatia.fashionblogs.net.api.SystemApi;
import com.misatia.fashionblogs.view.FacebookStatusView;
import com.misatia.fashionblogs.view.RefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentActivity extends android.support.v7.app.AppCompatActivity implements RefreshListener {
	SlidingMenu slidingMenu;
	boolean backPressedOnce;
	/**
	 * Index into the left menu items, saved as left_menu_selected_index. reselectCurrentItem
	 * treats a value of -1 as 0.
	 */
	private int selectedIndex;
	private String preSelectLeftMenuName;
	String preSelectCatName;
	ListView leftMenuList;
	MenuAdapter leftMenuAdapter;
	private ImageView leftMenuBanner;
	boolean paused = false;
	/**
	 * When this is true on resume, onResume reruns the current section through reselectCurrentItem
	 * and clears the flag. onCreate starts it false.
	 */
	boolean pendingSelect = false;
	private android.support.v7.app.ActionBar actionBar;
	private String actionBarTitle;
	TextView titleView;
	View searchButton;
	private Fragment currentFragment;
	InterstitialAd interstitialAd;
	private FacebookStatusView fbStatusView;
	TextView navBubble;

	/**
	 * Exactly one item carries the selected flag: all are cleared, then the chosen one is set. An
	 * index at or past the item count is ignored.
	 */
	void selectLeftMenuItem(int index) {
		if(index < leftMenuAdapter.getCount()) {
			for(int i = 0; i < leftMenuAdapter.getCount(); i++) {
				LeftMenuItem item = (LeftMenuItem) leftMenuAdapter.getItem(i);
				item.setSelected(false);
			}
			LeftMenuItem selectedItem = (LeftMenuItem) leftMenuAdapter.getItem(index);
			selectedItem.setSelected(true);
			leftMenuAdapter.notifyDataSetChanged();
			
			// The action runs before selectedIndex is updated, so while the action runs
			// selectedIndex still holds the previous section.
			selectedItem.performAction();
			selectedIndex = index;
		}
	}
	
	void showFragment(Fragment fragment) {
		currentFragment = fragment;
		FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction transaction = fm.beginTransaction();
	    // replace removes whatever fragment is already in fragment_container, so only one section
	    // fragment is shown at a time.
	    transaction.replace(R.id.fragment_container, currentFragment);
	    transaction.commit();
	}
	
	private void setupActionBar() {
		actionBar.setCustomView(R.layout.action_bar_global);
		actionBar.setDisplayShowCustomEnabled(true);
		
		View actionBarNav = findViewById(R.id.action_bar_nav);
		searchButton = findViewById(R.id.action_bar_search);
		actionBarNav.setOnClickListener(new MenuToggleListener(this));
		searchButton.setOnClickListener(new SecondaryMenuClickListener(this));
		titleView = (TextView) findViewById(R.id.action_bar_title);
		navBubble = (TextView) findViewById(R.id.action_bar_nav_bubble);
		// The count from the app's activity map appears as a bubble on the nav button only when it
		// is above 0. The same count is the badge on the left menu's gifts item.
		HashMap<String, Object> activityState = (HashMap<String, Object>)FashionBlogsApp.getObject("activity");
		if((Integer)activityState.get("count") > 0) {
			navBubble.setText(""+activityState.get("count"));
			navBubble.setVisibility(View.VISIBLE);
		}
	}
	
	public void addSlidingMenuIgnoredView(View v) {
		slidingMenu.addIgnoredView(v);
	}
	
	public void removeSlidingMenuIgnoredView(View v) {
		slidingMenu.removeIgnoredView(v);
	}
	
	private void setupSlidingMenu() {
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(1);
		// The behind offset is the screen width minus 210 dp, but never less than a third of the
		// width. For example, on a 600 px wide screen where dpToPx(210) gives 420 px, the result
		// of 180 is raised to the minimum of 198.
		int secMenuMargin = FashionBlogsApp.screenSize[0] - (FashionBlogsApp.dpToPx(210.0f));
		int minBehindOffset = (int)(FashionBlogsApp.screenSize[0]*0.33);
		secMenuMargin = Math.max(secMenuMargin, minBehindOffset);
		slidingMenu.setBehindOffset(secMenuMargin);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 0);
		slidingMenu.setMenu(R.layout.global_left_menu);
		slidingMenu.setSecondaryMenu(R.layout.global_right_menu);
		// The menu ignores touches on the custom action bar view, so taps on its buttons are not
		// taken as drag gestures.
		addSlidingMenuIgnoredView(actionBar.getCustomView());
		setupLeftMenu();
		setupRightMenu();
	}
	
	private void setupLeftMenu() {
		// Items are added in a fixed order, and their positions are the indexes used everywhere
		// else: 0 articles, 1 blogs, 2 favorites, 3 gifts, 4 help, 5 settings.
		// selectFirstMenuItem, selectSecondMenuItem and the saved index all depend on this order.
		ArrayList<LeftMenuItem> items = new ArrayList<LeftMenuItem>();
		leftMenuList = (ListView) findViewById(R.id.global_left_menu_list); 
		leftMenuAdapter = new MenuAdapter(items);
		leftMenuList.setAdapter(leftMenuAdapter);
		leftMenuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		leftMenuList.setOnItemClickListener(new ContentItemClickListener(this));
		
		LeftMenuItem articles = new LeftMenuItem();
		articles.setTitle("閱讀文章");
		articles.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_articles));
		articles.setAction(new ArticlesMenuAction(this));
		items.add(articles);
		
		LeftMenuItem blogs = new LeftMenuItem();
		blogs.setTitle("人氣部落格");
		blogs.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_blogs));
		blogs.setAction(new BlogsMenuAction(this));
		items.add(blogs);

		LeftMenuItem favorites = new LeftMenuItem();
		favorites.setTitle("我的收藏");
		favorites.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_favorite));
		favorites.setAction(new FavoritesMenuAction(this));
		items.add(favorites);

		HashMap<String, Object> activityState = (HashMap<String, Object>)FashionBlogsApp.getObject("activity");
		LeftMenuItem gifts = new LeftMenuItem();
		gifts.setTitle("送禮活動");
		gifts.setBadgeCount((Integer)activityState.get("count"));
		gifts.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_gifts));
		gifts.setAction(new GiftsMenuAction(this));
		items.add(gifts);
		
		LeftMenuItem help = new LeftMenuItem();
		help.setTitle("建議或求助");
		help.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_help));
		help.setAction(new HelpMenuAction(this));
		items.add(help);
		
		LeftMenuItem setting = new LeftMenuItem();
		setting.setTitle("設定");
		setting.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_setting));
		setting.setAction(new SettingMenuAction(this));
		items.add(setting);
		
		leftMenuBanner = (ImageView) findViewById(R.id.global_left_menu_banner);
		leftMenuBanner.setOnClickListener(new PrettyDailyButtonListener(this));
		fbStatusView = (FacebookStatusView) findViewById(R.id.global_left_fb_view);
		fbStatusView.setOnLoginLogoutListener(this);
	}
	
	private void setupRightMenu() {
		EditText editText = (EditText)findViewById(R.id.global_right_menu_text_box);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setOnEditorActionListener(new KeywordSearchListener(this, editText));
		editText.setOnFocusChangeListener(new HideKeyboardFocusListener(this, editText));
		ListView listView = (ListView) findViewById(R.id.global_right_menu_listView);
		// The right menu's tag list comes from the object the app stores under tag.
		TagAdapter adapter = new TagAdapter((ArrayList)FashionBlogsApp.getObject("tag"));
		listView.setAdapter(adapter);
		adapter.setClickListener(new TagSearchListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back goes through three stages. An open right menu closes to the content, and content
		// with no menu open opens the left menu. Only with the left menu open can a press exit.
		if(slidingMenu.isSecondaryMenuShowing()) {
			slidingMenu.showContent();
		} else {
			if(!slidingMenu.isMenuShowing()) {
				slidingMenu.showMenu();
			} else {
				if(backPressedOnce) {
					super.onBackPressed();
				} else {
					// The first press only sets backPressedOnce and shows a toast, and
					// BackPressedResetRunnable is posted to run 2000 ms later. A press while the
					// flag is still set calls super and leaves.
					backPressedOnce = true;
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new BackPressedResetRunnable(this), 2000);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		
		// Launch extras come first, then saved state. With neither, an app that is not restored is
		// restarted. A restored one starts with an empty Bundle, so every key below falls back to
		// its default of 0 or an empty string.
		if(extras == null) {
			if(savedInstanceState != null) {
				extras = savedInstanceState;
			} else {
				// Activity restored from memory.
				if(!FashionBlogsApp.isRestored()) {
					Navigator.restartApp(this);
					return;
				} else {
					extras = new Bundle();
				}
			}
		}
		
		selectedIndex = extras.getInt("left_menu_selected_index", 0);
		preSelectLeftMenuName = extras.getString("pre_select_left_menu_name");
		if(preSelectLeftMenuName == null) {
			preSelectLeftMenuName = "";
		}
		preSelectCatName = extras.getString("pre_select_cat_name");
		if(preSelectCatName == null) {
			preSelectCatName = "";
		}
		actionBarTitle = extras.getString("action_bar_title");
		if(actionBarTitle == null) {
			actionBarTitle = "";
		}
		
		EventBus.getDefault().register(this);
		registerGcm();
		paused = false;
		pendingSelect = false;
		actionBar = getSupportActionBar();
		// The SlidingMenu must exist before setContentView. setupActionBar must run before
		// setupSlidingMenu, which reads actionBar.getCustomView(). The left menu adapter exists
		// only after setupSlidingMenu, so the title lookup below must follow it.
		slidingMenu = new SlidingMenu(this);
		setContentView(R.layout.activity_fragment);
		loadInterstitialAd();
		backPressedOnce = false;
		setupActionBar();
		setupSlidingMenu();
		if(!preSelectLeftMenuName.equals("")) {
			// A preselected section name overrides the index from the extras; its title is looked
			// up in the left menu.
			selectedIndex = leftMenuAdapter.indexOfTitle(preSelectLeftMenuName);
		}

		// On recreation, the selected flag, title, search button and menu mode are restored
		// without calling performAction, so the section's action does not run again. Only the
		// first section keeps the right menu and the search button.
		if(savedInstanceState != null) {
			if(selectedIndex == 0) {
				searchButton.setVisibility(View.VISIBLE);
				slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			} else {
				searchButton.setVisibility(View.INVISIBLE);
				slidingMenu.setMode(SlidingMenu.LEFT);
			}
			titleView.setText(actionBarTitle);
			LeftMenuItem selectedItem = (LeftMenuItem) leftMenuAdapter.getItem(selectedIndex);
			selectedItem.setSelected(true);
			leftMenuAdapter.notifyDataSetChanged();
		} else {
			// A fresh start runs the chosen section's action through selectLeftMenuItem.
			selectLeftMenuItem(selectedIndex);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * FacebookLoginActivity posts 4 after saving the session, 3 when login fails and 5 when the
	 * connection fails: 3 and 5 end the loading state, and 4 ends it and reloads the system
	 * property. Nothing posts 2, which would start the loading state.
	 */
	public void onEvent(ApiResult result) {
		switch(result.getCode()) {
		case 2:
			fbStatusView.setLoading(true);
			fbStatusView.reset();
			break;
		case 3:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			break;
		case 4:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			fetchSystemProperty();
			break;
		case 5:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		FashionBlogsApp.touchRequestTime();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the same two keys that onSaveInstanceState writes. It runs after onCreate, so
		// these values replace the ones read there.
		selectedIndex = savedInstanceState.getInt("left_menu_selected_index", 0);
		actionBarTitle = savedInstanceState.getString("action_bar_title");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		// No return follows the restart, so the pending reselect below may still run.
		if(FashionBlogsApp.isRequestStale() &&
				FashionBlogsApp.isRestored()) {
			Navigator.restartApp(this);
		}
		FashionBlogsApp.touchRequestTime();
		paused = false;
		if(pendingSelect) {
			reselectCurrentItem();
			pendingSelect = false;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The title is read from the view at save time, so any change made while the section was
		// shown is kept.
		actionBarTitle = titleView.getText().toString();
		outState.putInt("left_menu_selected_index", selectedIndex);
		outState.putString("action_bar_title", actionBarTitle);
		super.onSaveInstanceState(outState);
	}
	
	public void selectFirstMenuItem() {
		selectLeftMenuItem(0);
	}
	
	public void selectSecondMenuItem() {
		selectLeftMenuItem(1);
	}
	
	final void reselectCurrentItem() {
		int index = selectedIndex;
		// An index of -1 falls back to the first item, and selectLeftMenuItem then reruns that
		// item's action.
		if(index == -1) {
			index = 0;
		}
		LeftMenuItem selectedItem = (LeftMenuItem) leftMenuAdapter.getItem(index);
		selectedItem.setSelected(false);
		selectLeftMenuItem(index);
	}
	
	public void loadInterstitialAd() {
		// Because of the null check, at most one interstitial is created per activity instance,
		// and only when the app reports that ads are due.
		if(FashionBlogsApp.isAdsDue() && interstitialAd == null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
			interstitialAd.setAdListener(new InterstitialAdListener(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
	
	private void registerGcm() {
		try {
			GCMRegistrar.checkDevice(this);
	        GCMRegistrar.checkManifest(this);
	        final String regId = GCMRegistrar.getRegistrationId(this);
	        // An empty registration id means the device has none yet, so registration is
	        // requested; an existing id becomes the app's push token. Any exception from these
	        // calls, such as from checkDevice on a device without GCM support, is ignored, and
	        // onCreate continues.
	        if (regId.equals("")) {
	            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        } else {
	        	FashionBlogsApp.setPushToken(regId);
	        }
		} catch(Exception ex) {
		}
	}
	
	@Override
    public void finish() {
    	FashionBlogsApp.touchRequestTime();
    	Intent intent = new Intent();
    	// The result carries EXIT set to true, not the launch intent.
    	intent.putExtra("EXIT", true);
    	setResult(RESULT_OK, intent);
    	super.finish();
    }
	
	@Override
	public void onRefresh() {
		// Refresh returns to the first section and reloads the system property.
		selectFirstMenuItem();
		fetchSystemProperty();
	}
	
	public void fetchSystemProperty() {
		SystemApi systemApi = new SystemApi(this);
		systemApi.getSystemProperty(new CategoryLoadCallback(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}
}
