/*
 * Stand-in for ML Kit's detected face (obfuscated name the code calls), which is not served. The
 * detector (d_2) gives it the centre, half width and half height of a skin region and its angles;
 * the contours and landmarks are laid out from those with common face proportions, in the face's
 * own upright frame (u right, v down, both -1..1 across the region) turned by the roll angle e().
 * Numbers mean what the app's callers use them for: contour 1 the outline (36 points clockwise
 * from the top centre), 2/3 the upper/lower lid of the left eye (the eye on the image's left) and
 * 4/5 of the right eye (each from the outer left corner to the right), 6/7 the left/right eyebrow
 * (a closed loop), 8/11 the left/right cheek, 12 the jaw, 13 the forehead (left to right);
 * landmarks 5/11 the left/right mouth corner. c(), d(), e() are the head's Euler X, Y, Z angles
 * in degrees.
 */
package e.f.c.b.b;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class a {

    private final PointF center;
    private final float halfWidth;
    private final float halfHeight;
    private final float eulerX;
    private final float eulerY;
    private final float eulerZ;

    public a(PointF center, float halfWidth, float halfHeight, float eulerX, float eulerY, float eulerZ) {
        this.center = center;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.eulerX = eulerX;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
    }

    public b_2 b(int contour) {
        List<PointF> points = new ArrayList<>();
        if (contour == 1) {
            for (int i = 0; i < 36; i++) {
                double t = Math.PI * (i / 18.0 - 0.5);
                points.add(at(Math.cos(t), Math.sin(t)));
            }
        } else if (contour >= 2 && contour <= 5) {
            double eyeX = contour <= 3 ? -0.4 : 0.4;
            double lid = contour % 2 == 0 ? -1 : 1;
            for (int i = 0; i <= 4; i++) {
                double t = Math.PI * (1 - i / 4.0);
                points.add(at(eyeX + 0.18 * Math.cos(t), -0.1 + lid * 0.06 * Math.sin(t)));
            }
        } else if (contour == 6 || contour == 7) {
            double browX = contour == 6 ? -0.4 : 0.4;
            for (int i = 0; i < 8; i++) {
                double t = Math.PI * (1 + i / 4.0);
                points.add(at(browX + 0.25 * Math.cos(t), -0.32 + 0.04 * Math.sin(t)));
            }
        } else if (contour == 8 || contour == 11) {
            points.add(at(contour == 8 ? -0.5 : 0.5, 0.25));
        } else if (contour == 12) {
            for (int i = 0; i <= 8; i++) {
                double t = Math.toRadians(20 + 17.5 * i);
                points.add(at(Math.cos(t), Math.sin(t)));
            }
        } else if (contour == 13) {
            for (int i = 0; i <= 4; i++) {
                points.add(at(-0.4 + 0.2 * i, -0.65));
            }
        } else {
            return null;
        }
        return new b_2(points);
    }

    public float c() {
        return eulerX;
    }

    public float d() {
        return eulerY;
    }

    public float e() {
        return eulerZ;
    }

    public f_2 f(int landmark) {
        if (landmark == 5 || landmark == 11) {
            return new f_2(at(landmark == 5 ? -0.25 : 0.25, 0.5));
        }
        return null;
    }

    // A point of the upright face frame in the image. A roll of e() degrees turns the face by
    // -e() in PointGeometry.rotatePoint's sense, so rotating by e() makes it upright again.
    private PointF at(double u, double v) {
        double roll = -Math.toRadians(eulerZ);
        double x = u * halfWidth;
        double y = v * halfHeight;
        return new PointF((float) (center.x + Math.cos(roll) * x - Math.sin(roll) * y),
                (float) (center.y + Math.sin(roll) * x + Math.cos(roll) * y));
    }
}
