/*
 * Stand-in for the camera-effects SDK's built-in video filter base, which is not served. An effect
 * filter may carry one (catalog types 5 and 6).
 */
package sdk.vision.core.render.gl.filter.video;

public abstract class VideoFilter {
}
