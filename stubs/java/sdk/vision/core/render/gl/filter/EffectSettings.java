/*
 * Stand-in for the camera-effects SDK's effect settings, which are not served. Only a value the
 * effect filter and the effect manager hand around.
 */
package sdk.vision.core.render.gl.filter;

public class EffectSettings {
}
