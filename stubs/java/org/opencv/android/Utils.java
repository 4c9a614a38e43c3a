/*
 * Stand-in for the OpenCV Android SDK's Utils, which needs Android's bitmap natives. It copies
 * pixels between a Bitmap and a Mat of the served desktop OpenCV as the SDK does for ARGB_8888:
 * the Mat is CV_8UC4 in RGBA order with the bitmap's size; bitmapToMat gives premultiplied colour
 * unless unPremultiplyAlpha is set, and matToBitmap takes the Mat as premultiplied.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        bitmapToMat(bitmap, mat, false);
    }

    public static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            for (int c = 0; c < 3; c++) {
                int value = (pixels[i] >> (16 - 8 * c)) & 0xFF;
                data[i * 4 + c] = (byte) (unPremultiplyAlpha ? value : (value * alpha + 127) / 255);
            }
            data[i * 4 + 3] = (byte) alpha;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] data = new byte[w * h * 4];
        mat.get(0, 0, data);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int alpha = data[i * 4 + 3] & 0xFF;
            int color = alpha << 24;
            for (int c = 0; c < 3; c++) {
                int value = data[i * 4 + c] & 0xFF;
                color |= (alpha == 0 ? 0 : Math.min(255, (value * 255 + alpha / 2) / alpha)) << (16 - 8 * c);
            }
            pixels[i] = color;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
