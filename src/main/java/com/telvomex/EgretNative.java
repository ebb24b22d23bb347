/*
 * Starts the Egret game inside the main activity and bridges calls in both directions. The
 * constructor reads the game URL from manifest meta-data and initializes the engine. It registers
 * named interfaces that forward game calls to MainActivity methods on the UI thread, then shows
 * the engine's root layout. The last constructed instance is kept statically so ad code can send
 * results back with callGame. Pause, resume and exit are passed straight to the engine.
 */
package com.telvomex;

import android.util.Log;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * 白鹭引擎：为 MainActivity 启动游戏，并把游戏的调用注册到 MainActivity 的方法
 */
public class EgretNative {
    private static final String TAG = "EgretNative";
    /** manifest 中配置游戏地址的 meta-data */
    private static final String META_GAME_URL = "egret_game_url";

    private static EgretNative mInstance;
    private final EgretNativeAndroid nativeAndroid;

    public EgretNative() {
        // The instance is published before initialization, so getInstance returns it even if
        // initialization then fails.
        mInstance = this;
        // MainActivity.getInstance must already return the running activity when this constructor
        // runs, because the engine and the meta-data lookup both use it.
        final MainActivity activity = MainActivity.getInstance();
        nativeAndroid = new EgretNativeAndroid(activity);
        String gameUrl = com.zensatra.common.utils.Utils.getMetaData(activity, META_GAME_URL);
        // On failure the constructor returns here, so no game interfaces are registered and the
        // activity's content view is left unchanged.
        if (!nativeAndroid.initialize(gameUrl)) {
            Log.e(TAG, "Initialize native failed: " + gameUrl);
            return;
        }
        setExternalInterfaces(activity);
        activity.setContentView(nativeAndroid.getRootFrameLayout());
    }

    public static EgretNative getInstance() {
        return mInstance;
    }

    private void setExternalInterfaces(final MainActivity activity) {
        register(activity, "showBannerAD", message -> activity.showBannerAD(message));
        register(activity, "hideBanner", message -> activity.hideBanner());
        register(activity, "rewardVideo", message -> activity.rewardVideo(message));
        register(activity, "showInterstitialAD", message -> activity.showInterstitialAD(message));
        register(activity, "showFullScreenVideo", message -> activity.showFullScreenVideo(message));
        register(activity, "showExpressAd", message -> activity.showExpressAd(message));
        register(activity, "hideExpressAd", message -> activity.hideExpressAd());
        // The message must hold an integer once surrounding spaces are trimmed. For example " 200
        // " becomes 200.
        register(activity, "vibrate", message -> activity.vibrate(Integer.parseInt(message.trim())));
        register(activity, "stopSplash", message -> activity.stopSplash());
    }

    /**
     * 游戏的调用在引擎线程到达，转到主线程执行
     */
    private void register(final MainActivity activity, String name, final EgretNativeAndroid.ExternalInterface call) {
        // Game calls arrive on the engine thread. Each callback is re-posted to the activity's UI
        // thread, because the handlers touch views and ads.
        nativeAndroid.setExternalInterface(name, message -> activity.runOnUiThread(() -> call.callback(message)));
    }

    /**
     * 向游戏发送消息
     */
    public void callGame(String name, String message) {
        // Sends the message to the game-side interface registered under the given name.
        nativeAndroid.callExternalInterface(name, message);
    }

    public void onPause() {
        nativeAndroid.pause();
    }

    public void onResume() {
        nativeAndroid.resume();
    }

    public void exitGame() {
        nativeAndroid.exitGame();
    }
}
