/*
 * Bottom banner ad that reuses the native express ad flow of loading, rendering and removing. It
 * changes only the SDK load call and its own size and placement.
 */
package com.telvomex;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Banner 广告：渲染成功后显示在屏幕底部
 */
public class Banner extends NativeExpress {

    Banner(Activity context) {
        // Asks for a 600x90 dp creative and places the rendered view full width, centred at the
        // bottom of the screen.
        super(context, "Banner", 600, 90, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void load(AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        // Overrides the parent's load hook so the same listener receives banner results instead of
        // native express results.
        mTTAdNative.loadBannerExpressAd(adSlot, listener);
    }

    /**
     * 加载 Banner 广告
     */
    public void createBanner(String codeId) {
        loadExpressAd(codeId);
    }

    /**
     * 移除 Banner 广告
     */
    public void hideBanner() {
        hideAd();
    }
}
