/*
 * Stand-in for the camera-effects SDK's render target (the surface the preview renderer draws
 * into), which is not served. It holds the last drawn frame as a bitmap; current() is the target
 * drawn last, the one ResourceLoader reads a capture from.
 */
package sdk.vision.core.render.gl;

import android.graphics.Bitmap;

public class RenderTarget {
    private static RenderTarget current;

    private Bitmap bitmap;

    public static RenderTarget current() {
        return current;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Fills a width x height target with the middle of the frame at its aspect ratio, as a camera
     * preview fills the screen. A size of 0 keeps the frame's own size.
     */
    void draw(Bitmap frame, int width, int height) {
        if (width <= 0 || height <= 0) {
            bitmap = frame;
        } else {
            float scale = Math.max((float) width / frame.getWidth(), (float) height / frame.getHeight());
            int cropWidth = Math.min(frame.getWidth(), Math.round(width / scale));
            int cropHeight = Math.min(frame.getHeight(), Math.round(height / scale));
            Bitmap crop = Bitmap.createBitmap(frame, (frame.getWidth() - cropWidth) / 2,
                    (frame.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
            bitmap = Bitmap.createScaledBitmap(crop, width, height, true);
        }
        current = this;
    }
}
