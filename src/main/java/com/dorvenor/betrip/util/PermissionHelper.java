/*
 * The gate StyleroomActivity passes before it attaches the colour list. The list needs no runtime
 * permission; what it needs first is the dye list, because StyleroomColorFragment builds its tabs
 * from DyeManager when it is created. request fetches the dyes and then calls back on the main
 * thread, true when they arrived; it calls back either way so the list does appear.
 */
package com.dorvenor.betrip.util;

import android.app.Activity;

import com.dorvenor.betrip.callback.ResultCallback;
import com.dorvenor.betrip.manager.DyeManager;

public class PermissionHelper {
    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void request(Activity activity, ResultCallback<Boolean> callback) {
        DyeManager.getInstance().requestDyes(callback);
    }
}
