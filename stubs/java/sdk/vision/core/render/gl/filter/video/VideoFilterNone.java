/*
 * Stand-in for the camera-effects SDK's pass-through video filter, which is not served.
 */
package sdk.vision.core.render.gl.filter.video;

public class VideoFilterNone extends VideoFilter {
}
