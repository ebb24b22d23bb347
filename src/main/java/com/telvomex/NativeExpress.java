/*
 * Loads one template ad, renders it, and on successful render adds its view over the activity's
 * content at a set width and gravity. loadExpressAd first removes any current ad and asks the SDK
 * for one ad through the overridable load hook. It keeps the first ad returned as the current one
 * and renders it. The render callback places the view only if that ad is still current. Load,
 * failure, show and click each send a TalkingData event under the instance's event name, and
 * hideAd destroys the current ad.
 */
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

    /**
     * Protected so subclasses can call a different SDK load method from their load override.
     */
    protected TTAdNative mTTAdNative;
    private Activity mContext;
    /**
     * The current ad. hideAd destroys it and clears it; a newer load result replaces it.
     */
    private TTNativeExpressAd mTTAd;
    private final String mEvent;
    private final float mWidth;
    private final float mHeight;
    private final int mLayoutWidth;
    private final int mGravity;

    /**
     * Default template ad: 350x300 dp creative, wrap-content width, centred on screen.
     */
    NativeExpress(Activity context) {
        this(context, "原生广告", 350, 300, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * @param event       TalkingData 事件名
     * @param width       期望模板广告view的宽,单位dp
     * @param height      期望模板广告view的高,单位dp
     * @param layoutWidth 广告在界面中的宽度
     * @param gravity     广告在界面中的位置
     */
    NativeExpress(Activity context, String event, float width, float height, int layoutWidth, int gravity) {
        mContext = context;
        mEvent = event;
        mWidth = width;
        mHeight = height;
        mLayoutWidth = layoutWidth;
        mGravity = gravity;
        // The SDK ad manager must already be set up before any instance is built, because the
        // constructor creates its loader right away.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
    }

    /**
     * 加载原生模板广告
     */
    public void loadExpressAd(String codeId) {
        // Removes the previous ad before a new request, so only one ad from this instance is shown
        // at a time.
        hideAd();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();

        // The listener runs asynchronously. The "load" event below is sent right after the request
        // is issued, before any result arrives.
        load(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                XToast.show(mContext, "load error : " + code + ", " + message);

                Map<String, Object> m = new HashMap<>();
                m.put("失败", 1);
                TalkingDataGA.onEvent(mEvent, m);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is dropped quietly, with no toast and no event.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Destroys any ad that became current while this request was pending, so only the
                // newest result stays.
                hideAd();
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });

        // Counts every request, whether it later succeeds or fails.
        Map<String, Object> m = new HashMap<>();
        m.put("加载", 1);
        TalkingDataGA.onEvent(mEvent, m);
    }

    /**
     * Hook for subclasses. The base version requests native express ads with the given slot and
     * listener.
     */
    protected void load(AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        mTTAdNative.loadNativeExpressAd(adSlot, listener);
    }

    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("点击", 1);
                TalkingDataGA.onEvent(mEvent, m);
            }

            @Override
            public void onAdShow(View view, int type) {
                Map<String, Object> m = new HashMap<>();
                m.put("展示", 1);
                TalkingDataGA.onEvent(mEvent, m);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                XToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A render result for an ad that has since been replaced or hidden is ignored, so
                // stale views are never added.
                if (ad != mTTAd) {
                    return;
                }
                // The width comes from the constructor and the height wraps the rendered view. The
                // view is added on top of the existing content rather than replacing it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = mGravity;
                mContext.addContentView(view, params);
            }

            @Override
            public void onAdDismiss() {
                // Dismissal destroys the ad and clears the current reference.
                hideAd();
            }
        });
    }

    /**
     * 移除原生模板广告
     */
    public void hideAd() {
        // Safe to call repeatedly: when no ad is current, nothing happens.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
