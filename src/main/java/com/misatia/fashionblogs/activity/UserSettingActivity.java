/*
 * Builds the settings screen from a preferences resource and routes every preference click through
 * one listener keyed on the preference key. onCreate reads two app-wide maps: "notify" sets the
 * push checkbox, and "version" decides whether the upgrade entry offers a download. Clicks update
 * the notify setting through NotifyApi, open store, mail, about or Facebook pages, or clear the
 * image caches. Lifecycle hooks refresh the shared request time and open or close an analytics
 * session.
 */
package com.misatia.fashionblogs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.imageloader.BitmapCache;
import com.misatia.fashionblogs.net.api.NotifyApi;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class UserSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    private CheckBoxPreference notifyStatusPreference;
    private Preference rateAppPreference;
    private Preference upgradeAppPreference;
    private Preference deleteImageCachePreference;
    private Preference contactUsPreference;
    private Preference aboutUsPreference;
    private Preference facebookPreference;
    /**
     * Set in onCreate from the version check and read on an upgrade click to choose between
     * opening the download link and showing a toast.
     */
    private boolean isLatestVersion;

    @Override
    public void finish() {
        // Refreshes the request time before closing, as onPause and onResume also do.
        FashionBlogsApp.touchRequestTime();
        super.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        toolbar.setTitle("設定");
        toolbar.setNavigationOnClickListener(new SettingsCloseListener(this));

        // 實做 preferences.xml
        addPreferencesFromResource(R.xml.preferences);

        notifyStatusPreference = (CheckBoxPreference) findPreference("notify_status");
        notifyStatusPreference.setOnPreferenceClickListener(this);

        // 取得推播設定狀態並更改 UI 上的狀態
        HashMap<String, Object> notifySettings = (HashMap <String, Object> ) FashionBlogsApp.getObject("notify");
        // The "notify" object must be a map holding a Boolean under "status"; a missing map or
        // value throws when it is unboxed here.
        boolean checked = (Boolean) notifySettings.get("status");
        notifyStatusPreference.setChecked(checked);

        rateAppPreference = findPreference("rate_app");
        rateAppPreference.setOnPreferenceClickListener(this);

        // 呼叫 preferences.xml 中 upgrade_app 設定內容
        upgradeAppPreference = findPreference("upgrade_app");
        upgradeAppPreference.setOnPreferenceClickListener(this);

        // 查詢現在的版本 & 檢查最新版本
        HashMap<String, String> versionInfo = (HashMap<String, String>) FashionBlogsApp.getObject("version");
        // Versions are compared part by part, e.g. latest "2.10" is newer than 2.2, so the upgrade
        // entry offers a download.
        String currentVersionString = "2.2";

        // 是否有新版本？
        if (LaunchUpdateCallback.compareVersions(versionInfo.get("latest_app_version"), currentVersionString) > 0) {
            isLatestVersion = false;
            upgradeAppPreference.setSummary("當前版本 v" + currentVersionString);
        } else {
            upgradeAppPreference.setSummary("當前版本 v" + currentVersionString + " (已是最新版本)");
            isLatestVersion = true;
        }

        deleteImageCachePreference = findPreference("delete_img_cache");
        deleteImageCachePreference.setOnPreferenceClickListener(this);

        contactUsPreference = findPreference("contact_us");
        contactUsPreference.setOnPreferenceClickListener(this);

        aboutUsPreference = findPreference("about_us");
        aboutUsPreference.setOnPreferenceClickListener(this);

        facebookPreference = findPreference("facebook");
        facebookPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as back, and true is returned for every item, so no other handler
        // sees a menu selection.
        switch (item.getItemId()) {
        case android.R.id.home:
            super.onBackPressed();
            break;
        }

        return true;
    }

    @Override
    public void onPause() {
        FashionBlogsApp.touchRequestTime();
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("notify_status")) {
            // A Preference runs its own click handling before this listener, so isChecked already
            // holds the new checkbox state passed to updateNotify.
            new NotifyApi(this).updateNotify(notifyStatusPreference.isChecked(), new SettingsCallback(this));
        } else if (preference.getKey().equals("rate_app")) {
            AnalyticsTracker.trackRateAppDialog("rate_from_setting", this);
            Uri uri = Uri.parse("market://details?id=com.misatia.fashionblogs");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // no app store to open the link
            }
        } else if (preference.getKey().equals("upgrade_app")) {
            if (!isLatestVersion) {
                AnalyticsTracker.trackUpgradeApp("setting_direct");

                // The download link comes from the same "version" map read in onCreate, under
                // "url".
                HashMap<String, String> versionInfo = (HashMap<String, String>) FashionBlogsApp.getObject("version");
                Uri uri = Uri.parse(versionInfo.get("url"));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                FashionBlogsApp.showToast(":) 已經是最新版本");
            }
        } else if (preference.getKey().equals("delete_img_cache")) {

            // Both image caches are cleared before the toast is shown.
            BitmapCache imageCache = FashionBlogsApp.getImageCache();
            // Either cache may be absent; each one is cleared only when present.
            if (imageCache != null) {
                imageCache.clearCache();
            }

            BitmapCache pagerImageCache = FashionBlogsApp.getPagerImageCache();
            if (pagerImageCache != null) {
                pagerImageCache.clearCache();
            }

            FashionBlogsApp.showToast("圖片緩存已被清除");

        } else if (preference.getKey().equals("contact_us")) {
            // The body is prefilled with the encoded device info, and the chooser lets the user
            // pick a mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "我有意見提供!");
            intent.putExtra(Intent.EXTRA_TEXT, "查詢號碼: " + FashionBlogsApp.getEncodedDeviceInfo() + "(請勿刪除)\n\n");
            startActivity(Intent.createChooser(intent, "撰寫郵件"));
        } else if (preference.getKey().equals("about_us")) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (preference.getKey().equals("facebook")) {
            AnalyticsTracker.trackFacebookPage();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
            }
        }
        // Returning false lets the click go on to the screen's tree-click handling and to any
        // intent set on the preference.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stale check runs before touchRequestTime below refreshes the time; a stale request
        // on a restored app restarts the app through Navigator.
        if (FashionBlogsApp.isRequestStale() && FashionBlogsApp.isRestored()) {
            Navigator.restartApp(this);
        }
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart opens an analytics session that the matching onStop ends.
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }

}
