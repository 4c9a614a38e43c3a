/*
 * Recolours an image with the colour of a sample: FaceRegionEditor.overlayBrows tints the brow
 * image with the skin patch it took from the photo. Each pixel keeps its alpha and its brightness
 * relative to the sample, and takes the sample's mean colour. Called through the static Helper.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorReplacer {

    public static final ColorReplacer Helper = new ColorReplacer();

    private ColorReplacer() {
    }

    private static float luma(float r, float g, float b) {
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }

    public Bitmap recolor(Bitmap bmp, Bitmap colorSource) {
        int[] sample = new int[colorSource.getWidth() * colorSource.getHeight()];
        colorSource.getPixels(sample, 0, colorSource.getWidth(), 0, 0,
                colorSource.getWidth(), colorSource.getHeight());
        // mean colour of the sample's visible pixels
        float r = 0, g = 0, b = 0;
        int count = 0;
        for (int c : sample) {
            if (Color.alpha(c) == 0) continue;
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
            count++;
        }
        if (count == 0) return bmp;
        r /= count;
        g /= count;
        b /= count;
        float meanLuma = Math.max(1f, luma(r, g, b));

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float k = luma(Color.red(c), Color.green(c), Color.blue(c)) / meanLuma;
            pixels[i] = Color.argb(Color.alpha(c), Math.min(255, (int) (r * k)),
                    Math.min(255, (int) (g * k)), Math.min(255, (int) (b * k)));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
