/*
 * Stand-in for ML Kit's face contour (obfuscated name the code calls), which is not served: the
 * points of one contour of a face, a() returns them.
 */
package e.f.c.b.b;

import android.graphics.PointF;

import java.util.List;

public class b_2 {

    private final List<PointF> points;

    public b_2(List<PointF> points) {
        this.points = points;
    }

    public List<PointF> a() {
        return points;
    }
}
