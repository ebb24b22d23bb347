/*
 * Requests a full-screen video ad from the ad SDK and plays it as soon as it loads. The
 * constructor creates a TTAdNative bound to the activity. loadAd builds an AdSlot for the given
 * code id and passes a listener to the SDK. On success that listener stores the ad, attaches
 * interaction and download listeners, shows it and records a show event. On failure it logs,
 * passes the SDK message to XToast and records a failure event under the same full-screen ad event
 * name. The download-toast flag lives on the instance, so its state carries over between ads
 * loaded by one FullScreenVideo.
 */
package com.telvomex;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class FullScreenVideo {

    private final static String TAG = "FullScreenVideo";
    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private TTAdNative mTTAdNative;
    private Activity mContext;

    private String mVerticalCodeId;
    private String mHorizontalCodeId;
    private boolean mIsExpress = true;
    /**
     * Holds the most recently loaded ad; each successful load replaces it.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Set by the first download-progress callback so the downloading toast appears once, and
     * cleared by onIdle so a later download can show it again.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Package-private; the activity is needed because the ad native, every toast and the show call
     * all use it.
     */
    FullScreenVideo(Activity context) {
        mContext = context;
        initTTSDKConfig();
    }

    private void initTTSDKConfig() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载全屏视频广告
     */
    public void loadAd(String codeId) {
        AdSlot adSlot;

        // Express slots also declare an accepted view size of 500 by 500; both variants ask for
        // vertical orientation and allow deep links.
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Called by the SDK when the request fails; the event map carries a single failure
                // count of 1, so each failure is counted once.
                Log.e(TAG, "onError: " + code + ", " + message);
                XToast.show(mContext, message);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent("全屏广告", m);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "onFullScreenVideoAdLoad");
                // getAdType turns the SDK's numeric type into a readable label; for example, a
                // common video yields the common-video label followed by its type number.
                XToast.show(mContext, "FullVideoAd loaded  广告类型：" + getAdType(ad.getFullVideoAdType()));
                mttFullVideoAd = ad;
                // Attached before showFullScreenVideoAd below, so the show, click, close, complete
                // and skip callbacks have a receiver once playback starts.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        XToast.show(mContext, "FullVideoAd show");
                        // Records a show event each time the SDK reports the ad on screen.
                        Map<String, Object> m = new HashMap<>();
                        m.put("展示", 1);
                        TalkingDataGA.onEvent("全屏广告", m);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        XToast.show(mContext, "FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        XToast.show(mContext, "FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        XToast.show(mContext, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        XToast.show(mContext, "FullVideoAd skipped");
                    }
                });
                // Only logs and toasts download progress for app-install ads; the byte counts are
                // logged, not otherwise used.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Guard keeps the long toast from repeating on every progress tick.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            XToast.show(mContext, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XToast.show(mContext, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XToast.show(mContext, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        XToast.show(mContext, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        XToast.show(mContext, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
                // Plays the ad right in the load callback rather than waiting for
                // onFullScreenVideoCached.
                mttFullVideoAd.showFullScreenVideoAd(mContext);

                // Records a show event as soon as show is requested, separately from the one sent
                // from onAdShow.
                Map<String, Object> m = new HashMap<>();
                m.put("展示", 1);
                TalkingDataGA.onEvent("全屏广告", m);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only logs and toasts, because playback was already started from the load
                // callback.
                Log.e(TAG, "onFullScreenVideoCached");
                XToast.show(mContext, "FullVideoAd video cached");
            }
        });
    }

    /**
     * Maps the SDK's full-video type constants to labels; any other value gets the unknown label,
     * still with the raw number appended.
     */
    private String getAdType(int type) {
        switch (type) {
            case TTAdConstant.AD_TYPE_COMMON_VIDEO:
                return "普通全屏视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE_VIDEO:
                return "Playable全屏视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
