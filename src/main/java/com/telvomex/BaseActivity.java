/*
 * Base activity for game screens: after the normal create it adds the window flag that keeps the
 * display on while the window is visible.
 */
package com.telvomex;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 游戏界面的基类：游戏中保持屏幕常亮
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
