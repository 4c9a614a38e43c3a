/*
 * Stand-in for the camera-effects SDK's GL engine, which is not served. There is no GL engine to
 * start here (frames are drawn in plain Java by CameraRenderer), so init does nothing.
 */
package sdk.vision.core.render.gl.engine;

import android.content.Context;

public class EffectEngine {
    public static void init(Context context) {
    }
}
