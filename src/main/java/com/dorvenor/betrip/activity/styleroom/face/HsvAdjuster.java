/*
 * Scales the saturation and brightness of every pixel in HSV space, keeping hue and alpha.
 * FaceRegionEditor.extractRegion mutes its skin sample with it (saturation 0.8, brightness 1.0)
 * before spreading it over the forehead. Called through the static Helper, companion style.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class HsvAdjuster {

    public static final Helper Helper = new Helper();

    private HsvAdjuster() {
    }

    public static final class Helper {

        private Helper() {
        }

        public Bitmap adjust(Bitmap bmp, float saturation, float value) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int[] pixels = new int[width * height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            float[] hsv = new float[3];
            for (int i = 0; i < pixels.length; i++) {
                Color.colorToHSV(pixels[i], hsv);
                hsv[1] = Math.min(1f, hsv[1] * saturation);
                hsv[2] = Math.min(1f, hsv[2] * value);
                pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }
    }
}
