/*
 * Stand-in for ML Kit's face detector client (obfuscated name the code calls), which is not
 * served. t(image) finds the faces in the image's bitmap: each separate (4-connected) region of
 * skin-tone pixels (R > 95, G > 40, B > 20, R > G + 15, R > B) covering at least 1/200 of the
 * bitmap (and 64 pixels) is one face, in scan order; none gives an empty list. From the region's
 * second moments come its roll (the tilt of its long axis from upright; a nearly round region is
 * upright) and its extent in that upright frame; a region whose mass sits off its middle reads as
 * a turned (Euler Y, sideways) or nodding (Euler X, up-down) head, 90 degrees at the edge, so a
 * frontal, symmetric region gives about 0. The result is an already completed Task of the served
 * play-services-tasks library; its listeners run on the main thread.
 */
package e.f.c.b.b;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    public Task<List<a>> t(e.f.c.b.a.a image) {
        Bitmap bitmap = image.bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] seen = new boolean[w * h];
        // the pixels of each region, one region after another
        int[] queue = new int[w * h];
        int end = 0;
        List<a> faces = new ArrayList<>();
        for (int p = 0; p < pixels.length; p++) {
            if (seen[p] || !isSkin(pixels[p])) continue;
            int start = end;
            seen[p] = true;
            queue[end++] = p;
            for (int i = start; i < end; i++) {
                int q = queue[i];
                if (q % w > 0) end = add(q - 1, pixels, seen, queue, end);
                if (q % w < w - 1) end = add(q + 1, pixels, seen, queue, end);
                if (q >= w) end = add(q - w, pixels, seen, queue, end);
                if (q + w < pixels.length) end = add(q + w, pixels, seen, queue, end);
            }
            if (end - start >= Math.max(64, w * h / 200)) {
                faces.add(measure(queue, start, end, w));
            }
        }
        return Tasks.forResult(faces);
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return r > 95 && g > 40 && b > 20 && r > g + 15 && r > b;
    }

    private static int add(int p, int[] pixels, boolean[] seen, int[] queue, int end) {
        if (!seen[p] && isSkin(pixels[p])) {
            seen[p] = true;
            queue[end++] = p;
        }
        return end;
    }

    private static a measure(int[] queue, int start, int end, int w) {
        int n = end - start;
        double mx = 0;
        double my = 0;
        for (int i = start; i < end; i++) {
            mx += queue[i] % w;
            my += queue[i] / w;
        }
        mx /= n;
        my /= n;
        double xx = 0;
        double yy = 0;
        double xy = 0;
        for (int i = start; i < end; i++) {
            double dx = queue[i] % w - mx;
            double dy = queue[i] / w - my;
            xx += dx * dx;
            yy += dy * dy;
            xy += dx * dy;
        }
        // turn of the region from upright, in PointGeometry.rotatePoint's sense
        double turn = Math.hypot(yy - xx, 2 * xy) < 0.1 * (xx + yy) ? 0 : 0.5 * Math.atan2(-2 * xy, yy - xx);
        double cos = Math.cos(turn);
        double sin = Math.sin(turn);
        double uMin = Double.MAX_VALUE;
        double uMax = -Double.MAX_VALUE;
        double vMin = Double.MAX_VALUE;
        double vMax = -Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            double dx = queue[i] % w - mx;
            double dy = queue[i] / w - my;
            double u = dx * cos + dy * sin;
            double v = -dx * sin + dy * cos;
            uMin = Math.min(uMin, u);
            uMax = Math.max(uMax, u);
            vMin = Math.min(vMin, v);
            vMax = Math.max(vMax, v);
        }
        // extent middle relative to the mass centre, and half sizes (a pixel is 1 wide)
        double uMid = (uMin + uMax) / 2;
        double vMid = (vMin + vMax) / 2;
        double halfWidth = (uMax - uMin + 1) / 2;
        double halfHeight = (vMax - vMin + 1) / 2;
        PointF center = new PointF((float) (mx + cos * uMid - sin * vMid), (float) (my + sin * uMid + cos * vMid));
        return new a(center, (float) halfWidth, (float) halfHeight,
                (float) (-90 * vMid / halfHeight), (float) (-90 * uMid / halfWidth), (float) -Math.toDegrees(turn));
    }
}
