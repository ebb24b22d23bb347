/*
 * Test helpers that act out everything outside the app: the launcher intent, the user answering
 * permission prompts, the system starting requested activities, the main looper's clock and the
 * process exit. Tests call reset first, so that static singletons left by an earlier test in the
 * same class loader are nulled. Most then call startMain, which chains launch, idle,
 * answerPermissions and follow. The log helpers read Robolectric's captured log: logs joins the
 * messages for a tag with newlines, and waitForLog polls for output written from worker threads.
 */
package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.zensatra.h5.MainActivity;
import com.zensatra.h5.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

/** The host's part in tests: the launcher, the user at the permission prompt, and the system. */
public final class AppHost {
    /**
     * The permissions a test can grant up front so that no prompt appears.
     */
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
        clear("com.bytedance.applog.AppLog", "sConfig");
        clear("com.bytedance.applog.AppLog", "sUserUniqueId");
        for (String field : new String[]{"mInstance", "mAppParams", "mAppHost", "mUserEntity"}) {
            clear("com.zensatra.h5.AppInfo", field);
        }
    }

    /**
     * Works only on static fields, because set(null, ...) passes no instance; a static final field
     * would throw IllegalAccessException, and a missing class or field throws and fails the test.
     */
    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static <T extends Activity> T launch(Class<T> launcher) {
        // Sends the MAIN/LAUNCHER intent a home screen would; setup() then runs create, start and
        // resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers the system's permission prompt: grants all, or denies all, marking whether each may be asked again. */
    public static String[] answerPermissions(Activity activity, boolean grant, boolean mayAskAgain) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the activity's latest start-for-result was the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Left at 0, which is PERMISSION_GRANTED, when granting, so only the denial branch writes
        // results.
        int[] results = new int[names.length];
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < names.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(names[i]);
            } else {
                // The rationale flag is what the app later reads as "may ask again" after this
                // denial.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], mayAskAgain);
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the answer as the prompt's activity result, then runs the callbacks that the
        // result posts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle(0);
        return names;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The app's own start: the launcher opens the splash, the user grants, the main screen opens. */
    public static ActivityController<MainActivity> startMain() {
        SplashActivity splash = launch(SplashActivity.class);
        // 2500 ms of looper time passes before the permission prompt is expected.
        idle(2500);
        answerPermissions(splash, true, false);
        return follow(splash, MainActivity.class);
    }

    /** The system WebView that the X5 WebView falls back to here. */
    public static ShadowWebView web(Activity activity, int id) {
        // getView() must return a platform WebView here, or the cast throws ClassCastException.
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(id)).getView());
    }

    public static ShadowWebView web(Dialog dialog, int id) {
        return shadowOf((android.webkit.WebView) ((WebView) dialog.findViewById(id)).getView());
    }

    public static String encode(String json) throws Exception {
        return URLEncoder.encode(json, "UTF-8");
    }

    /** Waits for a log line from a worker thread that contains the given text, and returns it. */
    public static String waitForLog(String tag, String text) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, before failing with the tag's
        // whole log.
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + tag + " log with " + text + " in " + logs(tag));
    }

    public static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends with a newline, so callers can assert that entries are adjacent,
            // for example "pause ...\nresume".
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** Presses a button whose action ends the process, keeping this JVM alive: returns the exit status. */
    @SuppressWarnings("removal")
    public static int pressExpectingExit(View button) {
        // Stays -1 when the click never reaches System.exit.
        final int[] status = {-1};
        // checkExit records the code and throws, so System.exit unwinds as an exception instead of
        // stopping the JVM; the empty checkPermission keeps every other check from refusing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            button.performClick();
            idle(0);
        } catch (RuntimeException expected) {
            // the refused System.exit
        } finally {
            // Cleared in finally, so later tests run without this manager even if the click throws
            // some other runtime exception.
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
