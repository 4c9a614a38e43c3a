/*
 * Stand-in for the camera-effects SDK's adjustment controller, which is not served. It reads and
 * writes the wrapped Adjustment, clamping values to the adjustment's range; the camera screen's
 * seek bar drives it.
 */
package sdk.vision.core.adjust;

public class AdjustmentController {
    private final Adjustment adjustment;

    public AdjustmentController(Adjustment adjustment) {
        this.adjustment = adjustment;
    }

    public void setValue(int value) {
        adjustment.value = Math.max(adjustment.min, Math.min(adjustment.max, value));
    }

    public int getValue() {
        return adjustment.value;
    }

    public boolean isAdjustable() {
        return adjustment.max > adjustment.min;
    }
}
