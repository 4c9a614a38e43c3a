/*
 * Stand-in for the OpenCV Android SDK's OpenCVLoader, which needs Android's native build. It
 * loads the served desktop OpenCV (org.openpnp:opencv) instead; initDebug() answers whether that
 * worked.
 */
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
