/*
 * Prepares the X5 web engine once per process at startup. It turns on the speedy class loader
 * option and allows core download without Wi-Fi, then starts environment init. That init's view
 * callback only logs whether view setup succeeded.
 */
package com.zensatra.h5;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class H5Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        // These settings are applied before initX5Environment so that the init call sees them.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }
}
