/*
 * Loads analytics plugins named in manifest meta-data and forwards game and lifecycle events to
 * each of them. getInstance builds the singleton, which instantiates each listed class by
 * reflection and calls its onCreate. The static forwarders then loop over the loaded plugins.
 * Before getInstance has run, every static forwarder does nothing.
 */
package com.zensatra.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.Utils;
import com.zensatra.plugin.PluginAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 描述 : 统计插件管理，插件类名由 meta-data analytics_plugins 配置（逗号分隔）
 */
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final String META_PLUGINS = "analytics_plugins";

    /**
     * Set once by getInstance. Static forwarders read it through plugins() to find the loaded
     * list.
     */
    private static AnalyticsManager mInstance;
    private final Context mContext;
    private final List<PluginAnalytics> mPlugins = new ArrayList<>();

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored, so the singleton does not hold an activity.
            mInstance = new AnalyticsManager(context.getApplicationContext());
        }
        return mInstance;
    }

    private AnalyticsManager(Context context) {
        mContext = context;
        // Expects a comma-separated list of fully qualified class names, such as "a.B, c.D".
        // Spaces around each name are trimmed below.
        String names = Utils.getMetaData(context, META_PLUGINS);
        if (TextUtils.isEmpty(names)) {
            JLog.e(TAG, "no analytics plugins");
            return;
        }
        // Each class is loaded on its own, so a failure skips only that plugin. The list keeps the
        // configured order.
        for (String name : names.split(",")) {
            try {
                // Each class needs an accessible no-argument constructor and must implement
                // PluginAnalytics.
                PluginAnalytics plugin = (PluginAnalytics) Class.forName(name.trim()).newInstance();
                plugin.onCreate(context);
                mPlugins.add(plugin);
            } catch (Exception e) {
                // A bad entry is logged and skipped; the remaining names are still tried.
                JLog.e(TAG, "plugin " + name, e);
            }
        }
    }

    /**
     * Returns an empty list until the singleton exists, so forwarding before setup is a no-op
     * rather than an error.
     */
    private static synchronized List<PluginAnalytics> plugins() {
        return mInstance == null ? Collections.<PluginAnalytics>emptyList() : mInstance.mPlugins;
    }

    /**
     * Each plugin receives the same context and params, with null as the third argument.
     */
    public static void init(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.init(context, params, null);
        }
    }

    public static void register(HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            // Uses the stored application context rather than a caller-supplied one. This is
            // reached only when plugins exist, so mInstance is set.
            plugin.register(mInstance.mContext, params, null);
        }
    }

    public static void login(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.login(context, params, null);
        }
    }

    public static void logout(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.logout(context, params, null);
        }
    }

    public static void pay(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.paySuccess(context, params, null);
        }
    }

    public static void submitGameInfo(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.submitGameInfo(context, params, null);
        }
    }

    public static void exitGame(Context context, HashMap<String, Object> params) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.exitGame(context, params, null);
        }
    }

    public static void pauseAll(Context context) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onPause(context);
        }
    }

    public static void resumeAll(Context context) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onResume(context);
        }
    }

    public static void startAll(Context context) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onStart(context);
        }
    }

    public static void stopAll(Context context) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onStop(context);
        }
    }

    /**
     * Instance method, unlike the others. It calls onDestroy on each plugin with the stored
     * context, but leaves the list and the singleton in place.
     */
    public void destroy() {
        for (PluginAnalytics plugin : mPlugins) {
            plugin.onDestroy(mContext);
        }
    }

    public static void onNewIntentAll(Intent intent) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (PluginAnalytics plugin : plugins()) {
            plugin.onSaveInstanceState(outState);
        }
    }
}
