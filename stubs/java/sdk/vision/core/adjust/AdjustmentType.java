/*
 * Stand-in for the camera-effects SDK's adjustment kinds, which are not served. The camera screen
 * lists every value; NONE has no Adjustment in the renderer, the others each hold one.
 */
package sdk.vision.core.adjust;

public enum AdjustmentType {
    NONE,
    BEAUTY,
    BRIGHTNESS
}
