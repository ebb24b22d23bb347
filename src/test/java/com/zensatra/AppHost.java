package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** The host's part in tests: the launcher, the user at the permission prompt, and the system. */
public final class AppHost {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private AppHost() {
    }

    /** Clears the app's singletons, which outlive one test in Robolectric's class loader. */
    public static void reset() throws Exception {
        clear("com.zensatra.entity.AppClass", "mInstance");
        clear("com.zensatra.entity.DialogClass", "mInstance");
        clear("com.zensatra.widget.PopWebViewDialog", "mInstance");
        clear("com.zensatra.manager.AnalyticsManager", "mInstance");
        for (String field : new String[]{"mInstance", "mAppParams", "mAppHost", "mUserEntity"}) {
            clear("com.zensatra.h5.AppInfo", field);
        }
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static <T extends Activity> T launch(Class<T> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers the system's permission prompt: grants all, or denies all, marking whether each may be asked again. */
    public static String[] answerPermissions(Activity activity, boolean grant, boolean mayAskAgain) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < names.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(names[i]);
            } else {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], mayAskAgain);
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle(0);
        return names;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static String loadedUrl(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }
}
