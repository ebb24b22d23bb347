package com.telvomex;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner 广告：渲染成功后显示在屏幕底部
 */
public class Banner {

    private TTAdNative mTTAdNative;
    private Activity mContext;
    private TTNativeExpressAd mTTAd;

    Banner(Activity context) {
        mContext = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载 Banner 广告
     */
    public void createBanner(String codeId) {
        hideBanner();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                XToast.show(mContext, "load error : " + code + ", " + message);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent("Banner", m);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });

        Map<String, Object> m = new HashMap<>();
        m.put("加载", 1);
        TalkingDataGA.onEvent("Banner", m);
    }

    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("点击", 1);
                TalkingDataGA.onEvent("Banner", m);
            }

            @Override
            public void onAdShow(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("展示", 1);
                TalkingDataGA.onEvent("Banner", m);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                XToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (ad != mTTAd) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mContext.addContentView(view, params);
            }

            @Override
            public void onAdDismiss() {
                hideBanner();
            }
        });
    }

    /**
     * 移除 Banner 广告
     */
    public void hideBanner() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
