/*
 * Stand-in for TensorFlow Android's TensorFlowInferenceInterface, whose native library does not
 * load off Android; the trained hair model it would run cannot be had either, so the model stream
 * (the placeholder asset artifacts_2019052518_model_256.pb) is not read. TfHairUtil feeds one
 * image as normalised colour values (last dimension = 3 channels per pixel; dark colours are
 * about 0 or below, light ones well above 1), runs, and fetches one score per pixel. The score
 * here is the pixel's darkness: 1 where the mean of its channel values is 0 or less, falling
 * linearly to 0 where it is 1 or more.
 */
package org.tensorflow.contrib.android;

import java.io.InputStream;

public class TensorFlowInferenceInterface {

    private float[] input;
    private int channels;
    private float[] output;

    public TensorFlowInferenceInterface(InputStream model) {
    }

    public void feed(String inputName, float[] src, long... dims) {
        input = src;
        channels = (int) dims[dims.length - 1];
    }

    public void run(String[] outputNames, boolean enableStats) {
        output = new float[input.length / channels];
        for (int i = 0; i < output.length; i++) {
            float mean = 0;
            for (int c = 0; c < channels; c++) {
                mean += input[i * channels + c] / channels;
            }
            output[i] = Math.max(0f, Math.min(1f, 1f - mean));
        }
    }

    public void fetch(String outputName, float[] dst) {
        System.arraycopy(output, 0, dst, 0, Math.min(output.length, dst.length));
    }
}
