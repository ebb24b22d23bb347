/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata), which no registry serves: it
 * writes each event with its values to the log under the tag "TalkingDataGA" instead of sending it.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, eventId + " " + eventData);
    }
}
