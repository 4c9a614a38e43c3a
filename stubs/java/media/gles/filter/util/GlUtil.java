/*
 * Stand-in for the GL filter library's GL helpers, which are not served. There is no GL context
 * here, so there is no GL error to check and checkGlError is a no-op.
 */
package media.gles.filter.util;

public class GlUtil {
    public static void checkGlError(String operation) {
    }
}
