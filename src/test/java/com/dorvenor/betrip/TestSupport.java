/*
 * Shared test plumbing: the API stand-in on 127.0.0.1 with the sample data (started once per JVM, the app pointed
 * at it through betrip.api.url), and a wait that idles the main looper while background work (RxJava on
 * Schedulers.io, detectors) finishes.
 */
package com.dorvenor.betrip;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dorvenor.betrip.popup.PopupProgress;

import org.robolectric.shadows.ShadowDialog;

import api.ApiServer;

import java.io.File;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    private static String apiBase;

    private TestSupport() {
    }

    public static synchronized String startApi() throws Exception {
        if (apiBase == null) {
            apiBase = ApiServer.start(new File("stubs/api-data"), 0);
        }
        System.setProperty("betrip.api.url", apiBase);
        return apiBase;
    }

    /** True when no progress popup is up, i.e. every request the Styleroom wrapped in one was answered. */
    public static boolean noProgressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PopupProgress && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Idles the main looper until the condition holds, failing after timeoutMs. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }
}
