/*
 * Process-wide holder of the application context, set by Application.onCreate and read by the
 * managers, data classes and the camera screen that have no context of their own. isRunning is
 * the flag MainActivity sets so that a second instance finishes at once.
 */
package com.dorvenor.betrip.common.state;

import android.content.Context;

public class AppContextHolder {
    public static Context context;
    public static Boolean isRunning = Boolean.FALSE;
}
