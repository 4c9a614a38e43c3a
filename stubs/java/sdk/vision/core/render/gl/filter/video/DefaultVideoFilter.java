/*
 * Stand-in for the camera-effects SDK's default (old-film) video filter, which is not served.
 */
package sdk.vision.core.render.gl.filter.video;

public class DefaultVideoFilter extends VideoFilter {
}
