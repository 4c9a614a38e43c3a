/*
 * Stand-in for the camera-effects SDK's initializer, which is not served. It points
 * EffectPaths.rootDir at an "effects" folder in the app's files directory.
 */
package sdk.vision.core.catalog;

import android.content.Context;

import java.io.File;

public class EffectInitializer {
    public static void init(Context context) {
        EffectPaths.rootDir = new File(context.getFilesDir(), "effects").getPath();
    }
}
