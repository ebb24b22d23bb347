/*
 * Robolectric tests of the analytics bridge that is exposed to the page as the "analytics"
 * JavaScript interface. Each test resets the AppHost singletons, builds the main screen, and feeds
 * URL-encoded JSON to the bridge methods. It then waits on the AppLog and TouTiaoAdvert logs,
 * which are written from worker threads. The tests cover event mapping with channel data, refusal
 * without it, and the forwarding of lifecycle calls and exit.
 */
package com.zensatra.entity;

import static com.zensatra.AppHost.encode;
import static com.zensatra.AppHost.waitForLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.zensatra.AppHost;
import com.zensatra.common.log.JLog;
import com.zensatra.h5.AppInfo;
import com.zensatra.h5.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static AnalyticsClass analytics(MainActivity main) {
        // Fetches the object that the main screen registered on its WebView under that name.
        return (AnalyticsClass) AppHost.web(main, R.id.webView).getJavascriptInterface("analytics");
    }

    @Test
    public void channelDataSetsUpAppLogAndThePageEventsAreReported() throws Exception {
        AnalyticsClass analytics = analytics(AppHost.startMain().get());
        // Waits for the init line before sending any events.
        waitForLog("AppLog", "init aid=100001 channel=sample");

        analytics.register(encode("{\"method\":\"phone\",\"status\":\"1\"}"));
        analytics.login(encode("{\"uid\":\"u1\"}"));
        analytics.pay(encode("{\"Amount\":\"648\",\"ProductID\":\"p1\",\"ProductName\":\"gems\",\"status\":\"1\"}"));
        // dataType selects the event, as the assertions below show: 1 gives create_gamerole, 2
        // gives quest and 3 gives update_level.
        analytics.submit(encode("{\"dataType\":1,\"RoleId\":\"r1\",\"RoleName\":\"hero\"}"));
        analytics.submit(encode("{\"dataType\":2}"));
        analytics.submit(encode("{\"dataType\":3,\"RoleLevel\":12}"));
        analytics.logout(encode("{}"));

        // A status of "1" is reported as is_success true.
        assertTrue(waitForLog("AppLog", "register ").contains("\"is_success\":true"));
        waitForLog("AppLog", "user unique id u1");
        String purchase = waitForLog("AppLog", "purchase ");
        assertTrue(purchase, purchase.contains("\"currency_amount\":648") && purchase.contains("\"is_success\":true"));
        // The purchase line ends with the user id set by the earlier login.
        assertTrue(purchase.endsWith("user_unique_id=u1"));
        assertTrue(waitForLog("AppLog", "create_gamerole ").contains("\"gamerole_id\":\"r1\""));
        assertTrue(waitForLog("AppLog", "quest ").contains("\"is_success\":true"));
        assertTrue(waitForLog("AppLog", "update_level ").contains("{\"level\":12}"));
        // Logout resets the unique id to null.
        waitForLog("AppLog", "user unique id null");
    }

    @Test
    public void withoutAdvertDataNothingIsSetUpAndEventsAreRefused() throws Exception {
        // Sets app params holding only a ggid, and sets the host directly, skipping the splash, so
        // MainActivity is built without channel data.
        AppInfo.getInstance().setmAppParams("{\"ggid\":\"1001\"}");
        AppInfo.getInstance().setAppHost("https://h5sdk.game.example/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        analytics(main).register(encode("{\"method\":\"phone\",\"status\":\"1\"}"));
        waitForLog("AppLog", "refused register");
        // The init step never ran at all; refusing the event is not the only effect.
        assertFalse(AppHost.logs("AppLog").contains("init aid"));
    }

    @Test
    public void lifecycleReachesThePluginAndExitClearsTheUser() throws Exception {
        ActivityController<MainActivity> controller = AppHost.startMain();
        MainActivity main = controller.get();
        JLog.setLogOn(true);
        controller.pause().resume();
        analytics(main).login(encode("{\"uid\":\"u2\"}"));
        waitForLog("AppLog", "user unique id u2");

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        // The positive button exits with status 0; AppHost refuses the exit, so the assertions can
        // continue.
        assertEquals(0, AppHost.pressExpectingExit(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertTrue(main.isFinishing());
        waitForLog("TouTiaoAdvert", "exitGame");
        waitForLog("AppLog", "user unique id null");

        controller.pause().stop().destroy();
        String plugin = AppHost.logs("TouTiaoAdvert");
        // Pause and resume appear as consecutive plugin log lines, and destroy reaches the plugin
        // as well.
        assertTrue(plugin, plugin.contains("onPause\nonResume\n") && plugin.contains("onDestroy"));
    }
}
