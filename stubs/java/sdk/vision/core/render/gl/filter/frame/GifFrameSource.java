/*
 * Stand-in for the camera-effects SDK's frame-animation source, which is not served: an effect file with
 * its loaded GifData.
 */
package sdk.vision.core.render.gl.filter.frame;

import sdk.vision.core.render.gl.filter.EffectSource;

public class GifFrameSource extends EffectSource {
    public final GifData data;

    public GifFrameSource(String path, GifData data) {
        super(path);
        this.data = data;
    }
}
