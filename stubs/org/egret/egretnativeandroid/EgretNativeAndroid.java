/*
 * Stand-in for the Egret native runtime, which no registry serves. It renders nothing: its root view
 * is an empty layout, it keeps the game URL and the calls registered by name, and it writes what it
 * is told (load, pause, resume, exit, messages to the game) to the log under the tag
 * "EgretNativeAndroid". callFromGame plays the game's side of a registered call.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    static final String TAG = "EgretNativeAndroid";

    /** A call that the game makes by name. */
    public interface ExternalInterface {
        void callback(String message);
    }

    private final FrameLayout mRootLayout;
    private final Map<String, ExternalInterface> mInterfaces = new HashMap<>();
    private String mGameUrl;

    public EgretNativeAndroid(Context context) {
        mRootLayout = new FrameLayout(context);
    }

    public boolean initialize(String gameUrl) {
        if (TextUtils.isEmpty(gameUrl)) {
            return false;
        }
        mGameUrl = gameUrl;
        Log.i(TAG, "load " + gameUrl);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootLayout;
    }

    public void setExternalInterface(String name, ExternalInterface externalInterface) {
        mInterfaces.put(name, externalInterface);
    }

    /** A message from the native side to the game. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game " + name + " " + message);
    }

    /** The game's side: calls the interface registered under name, as the game would. */
    public boolean callFromGame(String name, String message) {
        ExternalInterface externalInterface = mInterfaces.get(name);
        if (externalInterface == null) {
            return false;
        }
        externalInterface.callback(message);
        return true;
    }

    public void pause() {
        Log.i(TAG, "pause " + mGameUrl);
    }

    public void resume() {
        Log.i(TAG, "resume " + mGameUrl);
    }

    public void exitGame() {
        Log.i(TAG, "exit " + mGameUrl);
        mInterfaces.clear();
    }
}
