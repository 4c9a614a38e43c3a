/*
 * Stand-in for the GL filter library's base filter, which is not served. Base of
 * camera/gl/TrackedQuadDrawer. There is no GL context here, so binding the position attribute is
 * a no-op.
 */
package media.gles.filter.base;

import android.content.Context;

public class BaseFilter {
    public BaseFilter(Context context) {
    }

    public void bindPositionAttribute(int positionHandle) {
    }
}
