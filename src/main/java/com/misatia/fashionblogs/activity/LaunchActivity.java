/*
 * Runs the startup screen. Each resume records analytics, refreshes app-wide timing state through
 * FashionBlogsApp, and registers a system-property request whose callback is kept in initTasks.
 * proceedIfReady checks that every registered callback reports stopped, then marks the app
 * restored and opens content half a second later. The public static appDestroyed flag is cleared
 * on create and resume and set on destroy; the notification and search screens read it to decide
 * whether the app must be started again. Leaving by back takes two presses within two seconds.
 */
package com.misatia.fashionblogs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;
import com.misatia.fashionblogs.R;
import com.misatia.fashionblogs.base.AnalyticsTracker;
import com.misatia.fashionblogs.base.FashionBlogsApp;
import com.misatia.fashionblogs.net.ApiCallback;
import com.misatia.fashionblogs.net.api.SystemApi;

import java.util.ArrayList;

public class LaunchActivity extends Activity {
    /**
     * Holds the callbacks added by registerInitTask. Entries are only ever added in this class, so
     * each resume adds one more request that must stop before proceedIfReady moves on.
     */
    ArrayList<ApiCallback> initTasks;
    private SystemApi systemApi;

    boolean backPressedOnce;
    Bundle launchExtras;

    public static boolean appDestroyed = false;

    /**
     * Needs onCreate to have run first, because onCreate creates initTasks and systemApi.
     */
    final void registerInitTask() {
        LaunchUpdateCallback systemPropertyTask = new LaunchUpdateCallback(this);
        initTasks.add(systemPropertyTask);
        systemApi.getSystemProperty(systemPropertyTask);
    }

    /**
     * Does nothing until every callback has stopped. The 500 ms delay posts OpenContentRunnable to
     * the looper of the calling thread.
     */
    final void proceedIfReady() {
        if (allTasksDone()) {
            FashionBlogsApp.setRestored(true);
            new Handler().postDelayed(new OpenContentRunnable(this), 500);
        }
    }

    final void onStartupComplete() {
    }

    /**
     * An empty list counts as done. The loop stops at the first callback that has not yet stopped.
     */
    private boolean allTasksDone() {
        boolean allDone = true;
        for (ApiCallback task : initTasks) {
            if (task.getStopped()) {

            }
            else {
                allDone = false;
                break;
            }
        }
        return allDone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. A RESTART extra of true does nothing
        // here; otherwise an EXIT extra of true closes the screen at once.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean shouldRestart = false;
            if (data.hasExtra("RESTART")) {
                shouldRestart = data.getBooleanExtra("RESTART", false);
            }
            if (shouldRestart) {

            }
            else if (data.hasExtra("EXIT")) {
                if (data.getBooleanExtra("EXIT", false)) {
                    // Setting the flag before calling super means any later back press also
                    // finishes without the toast.
                    backPressedOnce = true;
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        }
        else {
            // first press only warns; the flag is reset after two seconds
            backPressedOnce = true;
            FashionBlogsApp.showToast("再按一次退出");
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        // Cleared here and again in onResume, so other screens see the app as running.
        appDestroyed = false;

        initTasks = new ArrayList<>();
        systemApi = new SystemApi(this);

        launchExtras = this.getIntent().getExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FashionBlogsApp.touchRequestTime();

        appDestroyed = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchExtras = intent.getExtras();
    }

    @Override
    public void onPause() {
        super.onPause();
        FashionBlogsApp.touchRequestTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        appDestroyed = false;

        AppEventsLogger.activateApp(this);

        FashionBlogsApp.loadLastOpen();

        FashionBlogsApp.touchRequestTime();
        FashionBlogsApp.loadBlogCreated();

        // Runs on every resume, so returning to this screen always issues a fresh system-property
        // request.
        registerInitTask();
        AnalyticsTracker.trackLaunch();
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
