/*
 * Stand-in for the camera-effects SDK's frame saver, which is not served. load reads the top-left
 * width x height of the current frame (the whole frame when a size is 0), writes it as JPEG to the
 * file "image.jpg" in the given directory and reports that file's path (null when it could not be
 * written).
 */
package sdk.vision.core.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sdk.vision.core.render.gl.RenderTarget;

public class ResourceLoader {
    private static final String CAPTURE_FILE_NAME = "image.jpg";

    public interface OnLoadedListener {
        void onLoaded(String path);
    }

    public static void load(int width, int height, Context context, String directory, OnLoadedListener listener) {
        Bitmap frame = RenderTarget.current().getBitmap();
        if (width > 0 && height > 0) {
            frame = Bitmap.createBitmap(frame, 0, 0, Math.min(width, frame.getWidth()), Math.min(height, frame.getHeight()));
        }
        File file = new File(directory, CAPTURE_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("ResourceLoader", "capture write failed", e);
            listener.onLoaded(null);
            return;
        }
        listener.onLoaded(file.getPath());
    }
}
