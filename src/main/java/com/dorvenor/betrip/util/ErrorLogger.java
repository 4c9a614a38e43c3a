/*
 * Reports failures of network requests and downloads to the Android log with their stack trace.
 * One shared instance, used by the managers and the hair catalog.
 */
package com.dorvenor.betrip.util;

import android.content.Context;
import android.util.Log;

public class ErrorLogger {
    private static ErrorLogger instance;

    public static ErrorLogger getInstance() {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        return instance;
    }

    public void logError(Context context, String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
