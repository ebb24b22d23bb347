/*
 * Application entry point that stores itself as a static singleton, then initializes the platform
 * helper, the tracking SDK with debug mode off, and TalkingData analytics before any activity is
 * created.
 */
package com.telvomex;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.tenddata.TalkingDataGA;

public class MainApplication extends Application {

    private static final String TAG = "MainApplication";

    private static MainApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;

        PlatformHelper.initSdk(this);

        Tracking.setDebugMode(false);

        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "jz");

        Tracking.initWithKeyAndChannelId(this, "YOUR_TRACKING_APP_KEY", "jz");
    }

    public static MainApplication getInstance() {
        return mApp;
    }
}
