/*
 * Loads a rewarded video and plays it as soon as it loads. When the SDK confirms the reward, the
 * reward name and amount are sent to the game as JSON. Each load sets up a new interaction
 * listener on the loaded ad. Load, failure, show and reward are reported to TalkingData under one
 * event name.
 */
package com.telvomex;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频广告：加载后播放，奖励验证通过后通知游戏
 */
public class RewardVideo {

    private final static String TAG = "RewardVideo";
    private TTAdNative mTTAdNative;
    private Activity mContext;
    /**
     * Holds the most recently loaded ad. Each successful load replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    RewardVideo(Activity context) {
        mContext = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载激励视频广告
     */
    public void loadAd(String codeId) {
        // Requests a vertical video with a 500x500 accepted express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // Results arrive asynchronously. The "load" event at the end is counted when the request
        // is sent, not when it completes.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                XToast.show(mContext, message);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent("激励视频", m);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The listener is attached before showRewardVideoAd, so the show and reward
                // callbacks from this playback are not missed.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Map<String, Object> m = new HashMap<>();
                        m.put("展示", 1);
                        TalkingDataGA.onEvent("激励视频", m);
                    }

                    @Override
                    public void onAdClose() {
                        XToast.show(mContext, "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        XToast.show(mContext, "rewardVideoAd complete");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Unverified rewards are ignored, so the game is never told about them and
                        // no event is sent.
                        if (!rewardVerify) {
                            return;
                        }
                        Map<String, Object> m = new HashMap<>();
                        // The reward amount itself is the event value, not 1 as for the other
                        // counters.
                        m.put("奖励", rewardAmount);
                        TalkingDataGA.onEvent("激励视频", m);
                        try {
                            JSONObject reward = new JSONObject();
                            reward.put("rewardName", rewardName);
                            reward.put("rewardAmount", rewardAmount);
                            // Sends, for example, {"rewardName":"coin","rewardAmount":10} to the
                            // game's "rewardVideo" interface.
                            EgretNative.getInstance().callGame("rewardVideo", reward.toString());
                        } catch (JSONException e) {
                            Log.e(TAG, "reward", e);
                        }
                    }
                });
                // Plays the video right after loading, using the activity this object was built
                // with.
                mttRewardVideoAd.showRewardVideoAd(mContext);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached");
            }
        });

        Map<String, Object> m = new HashMap<>();
        m.put("加载", 1);
        TalkingDataGA.onEvent("激励视频", m);
    }
}
