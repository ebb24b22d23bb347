/*
 * Stand-in for AppLog's init config (com.bytedance.applog), which no registry serves: it holds the
 * values that the app sets.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String mAid;
    private final String mChannel;
    private int mUriConfig;
    private boolean mEnablePlay;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        mEnablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + mAid + " channel=" + mChannel + " uriConfig=" + mUriConfig + " enablePlay=" + mEnablePlay;
    }
}
