/*
 * Stand-in for ML Kit's face landmark (obfuscated name the code calls), which is not served: one
 * point of a face, a() returns its position.
 */
package e.f.c.b.b;

import android.graphics.PointF;

public class f_2 {

    private final PointF position;

    public f_2(PointF position) {
        this.position = position;
    }

    public PointF a() {
        return position;
    }
}
