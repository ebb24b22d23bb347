/*
 * Robolectric tests of the H5 shell's start-up and page handling. Each test resets the AppHost
 * singletons, then drives the splash permission prompt, the emulator check, the main screen's
 * WebView client or the draggable float button. The tests check the entry URL, the AppInfo
 * contents, dialogs and started activities. Device data comes from Robolectric shadows, such as
 * the telephony IMEI, the Build fingerprint and the activities the package manager can resolve.
 */
package com.zensatra.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.zensatra.AppHost;
import com.zensatra.common.entity.UserEntity;
import com.zensatra.common.utils.FileUtil;
import com.zensatra.entity.AnalyticsClass;
import com.zensatra.entity.AppClass;
import com.zensatra.widget.DragFloatActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ShellTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void grantedLaunchOpensTheEntryPageWithDeviceAndChannelData() {
        // only the second SIM slot has an IMEI
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setImei(1, "860000000000001");
        // These steps (launch, a 2500 ms idle, then granting) are what startMain does in one call;
        // here they are spelled out to check AppInfo and the splash between steps.
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.idle(2500);
        AppHost.answerPermissions(splash, true, false);
        // The channel params are already in AppInfo before the main screen is followed.
        assertTrue(AppInfo.getInstance().getmAppParams().contains("\"ggid\":\"1001\""));
        MainActivity main = AppHost.follow(splash, MainActivity.class).get();
        assertTrue(splash.isFinishing());

        ShadowWebView web = AppHost.web(main, R.id.webView);
        // The imei parameter carries a dash before the slot-1 IMEI, and the phone model and
        // release come from Build.
        assertEquals("https://h5sdk.game.example/h5sdk/enter.html?os=android&advType=sdk&imei=-860000000000001"
                + "&phoneModel=" + Build.MODEL
                + "&system=Android" + Build.VERSION.RELEASE + "&ggid=1001&ggkey=sample-key&sdkver=1.0.0&ctype=h5",
                web.getLastLoadedUrl());
        // The page reaches the app through two JavaScript interfaces, named android and analytics.
        assertTrue(web.getJavascriptInterface("android") instanceof AppClass);
        assertTrue(web.getJavascriptInterface("analytics") instanceof AnalyticsClass);
        DragFloatActionButton floatButton = main.findViewById(R.id.float_button);
        assertNotNull(floatButton.getDrawable());
        // The float button starts GONE even though its image is already set.
        assertEquals(View.GONE, floatButton.getVisibility());
        // The default Robolectric fingerprint does not trigger the emulator dialog.
        assertNull("no emulator here", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusalIsAskedAgainWhileAllowedThenStillOpensTheEntryPageOnTheHost() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes the telephony shadow throw SecurityException on reads that need READ_PHONE_STATE.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        AppHost.idle(2500);
        AppHost.answerPermissions(splash, false, true);
        // With ask-again allowed, the next started intent is a new permission request, which has
        // no component, rather than the main screen.
        assertNull(shadowOf(splash).peekNextStartedActivity().getComponent());
        // A denial that may not be asked again still lets the main screen open, with no imei
        // parameter in the URL.
        AppHost.answerPermissions(splash, false, false);
        MainActivity main = AppHost.follow(splash, MainActivity.class).get();
        String url = AppHost.web(main, R.id.webView).getLastLoadedUrl();
        assertTrue(url.startsWith("https://h5sdk.game.example/h5sdk/enter.html?os=android&advType=sdk"));
        assertFalse(url.contains("imei="));
    }

    @Test
    public void testScreenWithPermissionsGrantedPutsTheDataInAppInfoAndCloses() {
        // Granted up front, so the test screen shows no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppHost.PERMISSIONS);
        TestActivity test = AppHost.launch(TestActivity.class);
        AppHost.idle(2500);
        // After 2500 ms the test screen has finished on its own and started no other activity.
        assertTrue(test.isFinishing());
        assertNull(shadowOf(test).getNextStartedActivity());
        assertEquals(FileUtil.getMetaInfStr(test, "data"), AppInfo.getInstance().getmAppParams());
        // A missing meta-inf key reads as an empty string, not null.
        assertEquals("", FileUtil.getMetaInfStr(test, "missing"));
    }

    @Test
    public void emulatorIsRefusedAndTheDialogExits() {
        // An emulator-style fingerprint makes the main screen show the refusal dialog right after
        // start.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/test-keys");
        MainActivity main = AppHost.startMain().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("模拟器"));
        // The negative button ends the process with status 0, which AppHost catches.
        assertEquals(0, AppHost.pressExpectingExit(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageNavigationHandsPaymentsOnCapturesTheLoginAndLoadsPages() {
        MainActivity main = AppHost.startMain().get();
        ShadowWebView web = AppHost.web(main, R.id.webView);
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                main.findViewById(R.id.webView)).getView();
        WebViewClient client = web.getWebViewClient();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // No payment app is installed yet, so each scheme URL is consumed and an alert naming the
        // missing app appears.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("微信"));
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?a=1"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("支付宝"));

        // Registers an activity for this exact intent so that the next weixin URL resolves.
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.PayActivity";
        Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://wap/pay?prepayid=2"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(pay, weChat);
        shadowOf(main.getPackageManager()).addOrUpdateActivity(weChat.activityInfo);
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=2"));
        // Once the URL resolves, it is handed to that app as the data of a VIEW intent.
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=2"), shadowOf(main).getNextStartedActivity().getData());

        String login = "https://h5sdk.game.example/game.html?uid=u1&username=tom&token=t1&ggid=1001&ggkey=k";
        // A URL carrying uid, username, token and ggid is consumed, its values are saved as the
        // user, and the URL is then loaded in the WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(view, login));
        UserEntity user = AppInfo.getInstance().getUserEntity();
        assertEquals("u1", user.getUid());
        assertEquals("1001", user.getGid());
        assertEquals("tom", user.getUsername());
        assertEquals(login, web.getLastLoadedUrl());
    }

    @Test
    public void floatButtonIsDraggedWithinItsParentAndATapIsAClick() {
        MainActivity main = AppHost.startMain().get();
        DragFloatActionButton button = main.findViewById(R.id.float_button);
        button.setVisibility(View.VISIBLE);
        AppHost.idle(100);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Down and up at the same point never pass the slop, so this counts as one click.
        touch(button, MotionEvent.ACTION_UP, 10);
        assertEquals(1, clicks[0]);

        touch(button, MotionEvent.ACTION_DOWN, 10);
        // A move of 100000 px on both axes is far past both the slop and the parent, so the button
        // is clamped to the bottom-right corner and the up event does not click.
        touch(button, MotionEvent.ACTION_MOVE, 100000);
        touch(button, MotionEvent.ACTION_UP, 100000);
        assertEquals(1, clicks[0]);
        View parent = (View) button.getParent();
        // A positive x shows that the parent is wider than the button, so the clamp did not simply
        // return 0.
        assertTrue(button.getX() > 0);
        assertEquals(parent.getWidth() - button.getWidth(), button.getX(), 0.5f);
        assertEquals(parent.getHeight() - button.getHeight(), button.getY(), 0.5f);
    }

    private static void touch(View view, int action, float at) {
        // Builds an event with both coordinates at the given value; raw and local coordinates
        // match because no offset is applied.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
    }
}
