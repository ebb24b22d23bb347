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
 * 原生模板广告：渲染成功后显示在游戏上方
 */
public class NativeExpress {

    private TTAdNative mTTAdNative;
    private Activity mContext;
    private TTNativeExpressAd mTTAd;

    NativeExpress(Activity context) {
        mContext = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载原生模板广告
     */
    public void loadExpressAd(String codeId) {
        hideAd();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 300) //期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                XToast.show(mContext, "load error : " + code + ", " + message);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent("原生广告", m);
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
        TalkingDataGA.onEvent("原生广告", m);
    }

    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("点击", 1);
                TalkingDataGA.onEvent("原生广告", m);
            }

            @Override
            public void onAdShow(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("展示", 1);
                TalkingDataGA.onEvent("原生广告", m);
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
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mContext.addContentView(view, params);
            }

            @Override
            public void onAdDismiss() {
                hideAd();
            }
        });
    }

    /**
     * 移除原生模板广告
     */
    public void hideAd() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
