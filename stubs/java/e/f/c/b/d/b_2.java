/*
 * Stand-in for ML Kit's segmentation mask (obfuscated name the code calls), which is not served:
 * a() is the buffer of one float confidence (0..1) per pixel in row order, c() its width, b() its
 * height.
 */
package e.f.c.b.d;

import java.nio.ByteBuffer;

public class b_2 {

    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    public b_2(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer a() {
        return buffer;
    }

    public int c() {
        return width;
    }

    public int b() {
        return height;
    }
}
