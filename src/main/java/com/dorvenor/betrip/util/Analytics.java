/*
 * Screen and click events of the Styleroom, written to the Android log under the tag "Analytics"
 * (no outside service). One shared instance; the parameter map is logged with the event name.
 */
package com.dorvenor.betrip.util;

import android.util.Log;

import java.util.HashMap;

public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(String name) {
        Log.i(TAG, name);
    }

    public void logEvent(String name, HashMap<String, String> params) {
        Log.i(TAG, name + " " + params);
    }

    public void logEventWithParams(String name, HashMap<String, String> params) {
        logEvent(name, params);
    }
}
