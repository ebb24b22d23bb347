/*
 * Puts an activity into sticky immersive full screen, hiding the status and navigation bars while
 * keeping the layout stable.
 */
package com.telvomex;

import android.app.Activity;
import android.view.View;

public class Utils {

    /**
     * 隐藏虚拟按键和状态栏，沉浸式全屏
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // With IMMERSIVE_STICKY, the bars return briefly after a swipe and then hide again,
        // without resetting these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
