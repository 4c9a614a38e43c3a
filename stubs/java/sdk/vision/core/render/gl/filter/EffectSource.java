/*
 * Stand-in for the camera-effects SDK's effect source base, which is not served: the effect file
 * a source was loaded from.
 */
package sdk.vision.core.render.gl.filter;

public abstract class EffectSource {
    public final String path;

    protected EffectSource(String path) {
        this.path = path;
    }
}
