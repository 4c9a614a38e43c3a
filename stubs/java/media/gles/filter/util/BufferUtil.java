/*
 * Stand-in for the GL filter library's buffer helper, which is not served: copies floats into a
 * native-order direct buffer positioned at offset (camera/gl/QuadDrawer).
 */
package media.gles.filter.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtil {
    public static FloatBuffer createFloatBuffer(float[] values, int offset) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(offset);
        return buffer;
    }
}
