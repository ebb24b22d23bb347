/*
 * Loads and shows a template interstitial ad. loadExpressAd asks the SDK for one ad sized 600 by
 * 300 dp. When it arrives, any previous ad is destroyed, and the new one gets an interaction
 * listener (plus a download listener for download-type ads) before it is rendered. Showing happens
 * only in onRenderSuccess, so an ad whose render fails is never shown. Load requests, clicks,
 * shows and render failures are each counted as analytics events under the interstitial event
 * name.
 */
package com.telvomex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插屏广告：展示插屏广告
 */

public class Interstitial {

    private TTAdNative mTTAdNative;
    private Activity mContext;
    /**
     * The current ad: replaced on each successful load after the previous one is destroyed, and
     * read by onRenderSuccess to show it.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    /**
     * Milliseconds taken just before render, so the render callbacks can log how long rendering
     * took; for example, a start of 1000 and a callback at 1350 logs 350.
     */
    private long startTime = 0;
    /**
     * Once set by the first progress callback it is never cleared, so the downloading toast
     * appears at most once per Interstitial instance.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * The activity is kept for toasts and for showing the ad, and is used once here to create the
     * ad native.
     */
    Interstitial(@Nullable Activity context) {
        mContext = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载插屏广告
     */
    public void loadExpressAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 300) //期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                XToast.show(mContext, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Null or empty results are ignored, leaving any earlier ad in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed before the field is overwritten, so it is released
                // while a reference to it still exists.
                destroy();
                mTTAd = ads.get(0);
                // The listener is bound before render so the render success and failure callbacks
                // have a receiver.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

        // Counted when the request is issued, not when an ad arrives, so requests that later fail
        // are counted too.
        Map<String, Object> m = new HashMap<>();
        m.put("加载", 1);
        TalkingDataGA.onEvent("插屏", m);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                XToast.show(mContext, "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                XToast.show(mContext, "广告被点击");

                Map<String, Object> m = new HashMap<>();
                m.put("点击", 1);
                TalkingDataGA.onEvent("插屏", m);
            }

            @Override
            public void onAdShow(View view, int type) {
                XToast.show(mContext, "广告展示");

                Map<String, Object> m = new HashMap<>();
                m.put("展示", 1);
                TalkingDataGA.onEvent("插屏", m);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                XToast.show(mContext, msg + " code:" + code);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent("插屏", m);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                XToast.show(mContext, "渲染成功");
                // Uses the field rather than the callback's view, so it shows whichever ad is
                // current when rendering finishes.
                mTTAd.showInteractionExpressAd(mContext);
            }
        });
        // Non-download ads get no download listener, so the toasts below apply only to
        // app-download ads.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                XToast.show(mContext, "点击开始下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    XToast.show(mContext, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                XToast.show(mContext, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                XToast.show(mContext, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                XToast.show(mContext, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                XToast.show(mContext, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Does nothing when no ad has loaded yet; afterwards the field still points at the destroyed
     * ad.
     */
    protected void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
