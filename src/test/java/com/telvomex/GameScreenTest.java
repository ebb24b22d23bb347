/*
 * Robolectric tests of the Egret game activity in this package. Each test builds it in setUp, then
 * plays the game's side by invoking named engine calls and checks the resulting views, toasts,
 * dialogs, vibration, and the EgretNativeAndroid and TalkingDataGA log lines. Log checks rely on
 * AppHost.logs joining messages with newlines, so a string such as "a\nb" asserts two consecutive
 * entries.
 */
package com.telvomex;

import static com.zensatra.AppHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensatra.AppHost;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    private ViewGroup content;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the engine and the
        // splash already exist when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        content = game.findViewById(android.R.id.content);
    }

    /** The game's side: a call registered with the engine, made by its name. */
    private void call(String name, String message) throws Exception {
        // Reads the engine object from EgretNative's private field on the instance from
        // getInstance. If callFromGame returns false, the assertion fails with the call name as
        // its message, because no handler is registered under that name.
        Field engine = EgretNative.class.getDeclaredField("nativeAndroid");
        engine.setAccessible(true);
        assertTrue(name, ((EgretNativeAndroid) engine.get(EgretNative.getInstance())).callFromGame(name, message));
        // Advances the main looper 100 ms so that work the handler posted runs before the test
        // asserts.
        AppHost.idle(100);
    }

    @Test
    public void gameScreenStartsTheEngineUnderTheSplashUntilTheGameStopsIt() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertTrue(logs("EgretNativeAndroid").contains("load https://h5sdk.game.example/egret/index.html"));
        // The content view holds the engine's frame first and the splash image above it.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        ImageView splash = (ImageView) content.getChildAt(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // The splash ends up INVISIBLE, not GONE and not removed.
        call("stopSplash", "");
        assertEquals(View.INVISIBLE, splash.getVisibility());

        // Expects the pause entry to be followed immediately by the resume entry in the engine
        // log.
        controller.pause().resume();
        assertTrue(logs("EgretNativeAndroid").contains("pause https://h5sdk.game.example/egret/index.html\nresume"));
        game.onBackPressed();
        assertTrue(logs("EgretNativeAndroid").contains("exit "));
        assertTrue(game.isFinishing());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        call("showBannerAD", "banner-1");
        // The banner is the view the call appended last to the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(logs("TalkingDataGA").contains("Banner {加载=1}\nBanner {展示=1}"));
        call("hideBanner", "");
        // A null parent proves that the hide call detached the view instead of just hiding it.
        assertEquals(null, banner.getParent());
    }

    @Test
    public void emptyCodeIdEndsInTheErrorToast() throws Exception {
        // An empty code id takes the failure path: an error toast and a failure count in the
        // analytics log.
        call("showBannerAD", "");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code id is empty"));
        assertTrue(logs("TalkingDataGA").contains("Banner {失败=1}"));
    }

    @Test
    public void rewardVideoPassesItsRewardToTheGame() throws Exception {
        call("rewardVideo", "reward-1");
        assertTrue(logs("EgretNativeAndroid").contains("to game rewardVideo {\"rewardName\":\"reward\",\"rewardAmount\":1}"));
        assertTrue(logs("TalkingDataGA").contains("激励视频 {展示=1}\n激励视频 {奖励=1}"));
    }

    @Test
    public void interstitialShowsInADialog() throws Exception {
        call("showInterstitialAD", "interstitial-1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logs("TalkingDataGA").contains("插屏 {加载=1}\n插屏 {展示=1}"));
    }

    @Test
    public void fullScreenVideoPlaysThrough() throws Exception {
        call("showFullScreenVideo", "full-1");
        assertTrue(logs("TalkingDataGA").contains("全屏广告 {展示=1}"));
        // Several toasts appear during playback, and the last one is the cache message.
        assertTrue(ShadowToast.shownToastCount() >= 3);
        assertEquals("FullVideoAd video cached", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeExpressAdShowsOverTheGameAndHides() throws Exception {
        call("showExpressAd", "express-1");
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        assertTrue(logs("TalkingDataGA").contains("原生广告 {展示=1}"));
        call("hideExpressAd", "");
        assertEquals(null, ad.getParent());
    }

    @Test
    public void vibratesForTheGamesTime() throws Exception {
        call("vibrate", "300");
        // The message string is the duration in milliseconds passed to the vibrator.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
