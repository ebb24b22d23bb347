/*
 * Declares what one analytics plugin must provide: an initializer, event reports for register,
 * login, logout, exit, pay request, pay success, game info and a generic event, pause, resume and
 * destroy hooks, and getters for category, name and version. Each event method takes a context, a
 * raw params map and a callback of PluginExecutor's nested type. The remaining activity callbacks
 * (start, stop, new intent, result, configuration, state save and restore) have empty bodies, so a
 * subclass overrides only the ones it needs.
 */
package com.zensatra.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 描述 : 统计插件，由 AnalyticsManager 创建并转发事件与生命周期
 */
public abstract class PluginAnalytics {

    public abstract void onCreate(Context context);

    public abstract void init(Context applicationContext, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void register(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void login(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void logout(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void exitGame(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void payRequest(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void paySuccess(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void submitGameInfo(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void analytics(Context context, HashMap params, PluginExecutor.executeCallback callBack);

    public abstract void onPause(Context context);

    public abstract void onResume(Context context);

    public abstract void onDestroy(Context context);

    public abstract String getCategory(Context context);

    public abstract String getName(Context context);

    public abstract int getVersion(Context context);

    /**
     * Empty by default; this and the callbacks below are optional overrides, unlike the abstract
     * methods above.
     */
    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
