package com.zensatra.h5;

import com.tencent.smtt.sdk.WebView;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.zensatra.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        WebView webView = main.findViewById(R.id.webView);
        System.out.println("H5 shell entry URL: " + AppHost.loadedUrl(webView));
    }
}
