/*
 * Stand-in for the camera-effects SDK's per-type adjustment value held by the preview renderer
 * (sdk.vision.core.render.gl.CameraRenderer), which is not served. It keeps its value within its
 * range until it is set again.
 */
package sdk.vision.core.adjust;

public class Adjustment {
    final int min;
    final int max;
    int value;

    public Adjustment(int min, int max, int value) {
        this.min = min;
        this.max = max;
        this.value = value;
    }
}
