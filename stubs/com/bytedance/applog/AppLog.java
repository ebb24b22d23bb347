/*
 * Stand-in for ByteDance's AppLog (com.bytedance.applog), which no registry serves. It keeps the
 * init config and the current user unique id, refuses events before init, and writes every event
 * with its values and the user id of that moment to the log under the tag "AppLog" instead of
 * sending it.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";

    private static InitConfig sConfig;
    private static String sUserUniqueId;
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "init " + config + " log=" + sEnableLog);
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueId = id;
        Log.i(TAG, "user unique id " + id);
    }

    static synchronized void onEvent(String event, JSONObject params) {
        if (sConfig == null) {
            Log.w(TAG, "refused " + event + ": AppLog is not initialised");
            return;
        }
        Log.i(TAG, event + " " + params + " user_unique_id=" + sUserUniqueId);
    }
}
