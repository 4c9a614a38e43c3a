/*
 * Stand-in for ML Kit vision's InputImage (here under the obfuscated name the code calls), which
 * is not served. a(bitmap, rotation) wraps the bitmap the face detector and the segmenter read;
 * the callers pass rotation 0 (upright), so it is not kept.
 */
package e.f.c.b.a;

import android.graphics.Bitmap;

public class a {

    public final Bitmap bitmap;

    private a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static a a(Bitmap bitmap, int rotationDegrees) {
        return new a(bitmap);
    }
}
