/*
 * Stand-in for the camera-effects SDK's GIF-effect source, which is not served: an effect file with
 * its loaded GifEffect.
 */
package sdk.vision.core.render.gl.filter.gif;

import sdk.vision.core.render.gl.filter.EffectSource;

public class GifEffectSource extends EffectSource {
    public final GifEffect data;

    public GifEffectSource(String path, GifEffect data) {
        super(path);
        this.data = data;
    }
}
