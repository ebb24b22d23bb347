/*
 * Hosts the game in portrait, lays a splash image over the content and owns one instance of each
 * ad helper. onCreate publishes itself through a static getter, sets window flags, asks the ad SDK
 * for permissions and adds the splash. It then builds the banner, reward video, interstitial,
 * full-screen and native express helpers, and the public show and hide methods simply forward a
 * code id to them. Pause, resume and exit are forwarded to EgretNative, and onDestroy tears down
 * the interstitial, native express ad and banner before calling the superclass.
 */
package com.telvomex;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;

public class MainActivity extends BaseActivity {

    private final String TAG = "MainActivity";

    private ImageView image;
    private ActionBar.LayoutParams params;

    /**
     * Set in onCreate and never cleared, so getInstance returns null before the first onCreate and
     * afterwards the most recently created activity.
     */
    private static MainActivity mContext;
    public static MainActivity getInstance() {
        return mContext;
    }

    public TTAdNative ttAdNative;

    public RewardVideo rewardVideo;
    public Interstitial interstitial;
    public FullScreenVideo fullScreenVideo;
    public NativeExpress nativeExpress;
    public Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new EgretNative();

        Utils.hideBottomUIMenu(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 请求广告所需的权限
        checkAndRequestPermissions();
        // 显示启动图
        startSplash();

        // The helpers are created last, so the forwarding methods below work only after onCreate
        // has finished.
        banner = new Banner(this);
        rewardVideo = new RewardVideo(this);
        interstitial = new Interstitial(this);
        fullScreenVideo = new FullScreenVideo(this);
        nativeExpress = new NativeExpress(this);
    }

    public void startSplash() {
        params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        image = new ImageView(this);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.splash);

        addContentView(image, params);
    }

    /**
     * Requires startSplash to have run first; the image is hidden, not removed from the view tree.
     */
    public void stopSplash() {
        image.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EgretNative.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgretNative.getInstance().onResume();

        Utils.hideBottomUIMenu(this);
    }

    @Override
    public void onBackPressed() {
        // Back always exits the game: EgretNative is told first, then the default back handling
        // runs.
        exitGame();
    }

    private void exitGame() {
        EgretNative.getInstance().exitGame();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        interstitial.destroy();
        nativeExpress.hideAd();
        banner.hideBanner();
        super.onDestroy();
    }

    private void checkAndRequestPermissions() {
        // Begin to request necessary permissions
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
    }

    public void showBannerAD(String codeId){
        banner.createBanner(codeId);
    }

    public void hideBanner() {
        banner.hideBanner();
    }

    public void rewardVideo(String codeId){
        rewardVideo.loadAd(codeId);
    }

    public void showInterstitialAD(String codeId) {
        interstitial.loadExpressAd(codeId);
    }

    public void showFullScreenVideo(String codeId) {
        fullScreenVideo.loadAd(codeId);
    }

    public void showExpressAd(String codeId) {
        nativeExpress.loadExpressAd(codeId);
    }

    public void hideExpressAd() {
        nativeExpress.hideAd();
    }

    /**
     * Duration is in milliseconds, widened from int to the long that the platform call takes.
     */
    public void vibrate(int time) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }
}
