/*
 * Stand-in for ML Kit's selfie segmenter client (obfuscated name the code calls), which is not
 * served. t(image) computes a mask the size of the image's bitmap: the background is taken to be
 * the mean colour of the bitmap's border pixels, and each pixel's confidence of belonging to the
 * person is its colour distance from that, reaching 1 at a distance of 100 (RGB, 0..255). The
 * result is an already completed Task of the served play-services-tasks library; its listeners run
 * on the main thread.
 */
package e.f.c.b.d;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;

public class c_2 {

    public Task<b_2> t(e.f.c.b.a.a image) {
        Bitmap bitmap = image.bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        double[] border = new double[3];
        int count = 0;
        for (int p = 0; p < pixels.length; p++) {
            int x = p % w;
            int y = p / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                for (int c = 0; c < 3; c++) {
                    border[c] += (pixels[p] >> (16 - 8 * c)) & 0xFF;
                }
                count++;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        for (int pixel : pixels) {
            double distance = 0;
            for (int c = 0; c < 3; c++) {
                double d = ((pixel >> (16 - 8 * c)) & 0xFF) - border[c] / count;
                distance += d * d;
            }
            buffer.putFloat((float) Math.min(1.0, Math.sqrt(distance) / 100));
        }
        buffer.rewind();
        return Tasks.forResult(new b_2(buffer, w, h));
    }
}
