/*
 * Runs the app's start as a test and prints what it shows. That output is the H5 shell's entry URL
 * after the splash grant flow, each child of the game screen's content view with its visibility,
 * and every EgretNativeAndroid log message. It makes no assertions of its own, so it fails only if
 * a step throws or an AppHost check fails.
 */
package com.zensatra.h5;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.zensatra.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (launcher, user, system) and prints what the app shows.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.idle(2500);
        AppHost.answerPermissions(splash, true, false);
        MainActivity main = AppHost.follow(splash, MainActivity.class).get();
        System.out.println("H5 shell entry URL: " + AppHost.web(main, R.id.webView).getLastLoadedUrl());

        // The game activity is a separate screen in another package, built directly instead of
        // being followed from the shell.
        com.telvomex.MainActivity game = Robolectric.setupActivity(com.telvomex.MainActivity.class);
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            System.out.println("Egret game screen shows: " + child.getClass().getSimpleName()
                    + (child.getVisibility() == View.VISIBLE ? " (visible)" : " (hidden)"));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNativeAndroid")) {
            System.out.println("Egret engine: " + item.msg);
        }
    }
}
