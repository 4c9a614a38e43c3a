/*
 * Runs a TensorFlow model that turns a square photo into a grayscale image. inferHair loads the
 * graph from the app assets on first use and caches it in a static field. It normalises each pixel
 * into floats, feeds input_1, fetches output_0, and writes the scores back into the same bitmap as
 * opaque gray. Everything runs under the class lock, so concurrent calls take turns on the single
 * shared model.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class TfHairUtil {


    private static TensorFlowInferenceInterface inference;


    /**
     * The bitmap must be exactly size by size, because the arrays are sized from size
     * while pixels are read and written using the bitmap's own size. It must also accept
     * setPixels, since it receives the result.
     */
    public static Bitmap  inferHair(Context ctx,Bitmap bitmap, int size) {
        synchronized (TfHairUtil.class) {
            Log.i("TFUtil", "inferHair start");
            if (null == inference) {
                inference = loadModel(ctx);
            }
            final float IMAGE_MEAN = 29.244291F;
            final double RED_STD = 69.8833313;
            final double GREEN_STD = 63.37436676;
            final double BLUE_STD = 61.38568878;
            int[] intValues = new int[size * size];
            float[] floatValues = new float[size * size * 3];
            float[] outputValues = new float[size * size];
            bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // normalise each channel with the model's mean and per-channel deviation
            for (int i = 0; i < size * size; i++) {
                final int pixel = intValues[i];
                // Channels are stored interleaved as red, green, blue per pixel. For example, a
                // red byte of 255 becomes (255 - 29.244291) / 69.8833313, about 3.23.
                floatValues[i * 3 + 0] = (float) ((((pixel >> 16) & 0xFF) - IMAGE_MEAN) / RED_STD);
                floatValues[i * 3 + 1] = (float) ((((pixel >> 8) & 0xFF) - IMAGE_MEAN) / GREEN_STD);
                floatValues[i * 3 + 2] = (float) (((pixel & 0xFF) - IMAGE_MEAN) / BLUE_STD);
            }
            Log.i("TFUtil", "inferHair feed start");
            // The class lock is already held here, and Java lets a thread re-enter it, so this
            // adds no further exclusion.
            synchronized (TfHairUtil.class) {
                // The model receives a batch of one with three channels, width before height,
                // which makes no difference for a square image.
                inference.feed("input_1", floatValues, 1, bitmap.getWidth(), bitmap.getHeight(), 3);
                String[] outputNames = new String[]{"output_0"};
                inference.run(outputNames, false);
                String outputName = "output_0";
                inference.fetch(outputName, outputValues);
            }
            Log.i("TFUtil", "inferHair fetch end");

            // Set pixels
            for (int i = 0; i < size * size; ++i) {
                // For example, a score of 0.5 gives 127, so the pixel becomes 0xFF7F7F7F.
                final int gray = (int) (outputValues[i] * 255);
                intValues[i] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
            }
            bitmap.setPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Log.i("TFUtil", "inferHair end");
            return bitmap;
        }
    }

    /**
     * Returns the cached interface if one exists. Otherwise it reads the whole asset into memory
     * and builds the interface from that byte copy. It does no locking of its own; inferHair calls
     * it while holding the class lock.
     */
    public static TensorFlowInferenceInterface loadModel(Context context) {
        if (inference == null) {
            String savedModel = "file:///android_asset/artifacts_2019052518_model_256.pb";
            // Splitting on the asset prefix leaves the bare name that AssetManager.open expects.
            String modelFilename = savedModel.split("file:///android_asset/")[1];
            InputStream modelIn = null;
            try {
                // A missing asset becomes an unchecked exception that names the full path.
                modelIn = context.getAssets().open(modelFilename);
            } catch (IOException e) {
                throw new RuntimeException("Failed to load model from '"
                        + savedModel + "'", e);
            }
            if (null == modelIn) { return null; }
            try {
                int available = modelIn.available();
                // available() is only a hint, so the buffer starts at no less than 16384 bytes; a
                // stream reporting 1000 still starts at 16384. The loop reads until -1 regardless.
                if( available <= 4 * 4096 ) {
                    available =  4 * 4096;
                }
                ByteArrayOutputStream outputStream =
                        new ByteArrayOutputStream(available );
                byte[] buffer = new byte[4 * 4096];
                while (true) {
                    int read = modelIn.read(buffer, 0, buffer.length);
                    if (read == -1) { break; }
                    outputStream.write(buffer, 0, read);
                }
                inference = new TensorFlowInferenceInterface(new ByteArrayInputStream(outputStream.toByteArray()));
            } catch (IOException e) {
                throw new RuntimeException("Failed to load model from the input stream", e);
            } finally {
                try { modelIn.close(); } catch (IOException ignored) { }
            }
        }
        return inference;
    }

}
