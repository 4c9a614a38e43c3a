/*
 * Stand-in for the camera-effects SDK's video-effect source, which is not served: an effect file with
 * its loaded VideoData.
 */
package sdk.vision.core.render.gl.filter.video;

import sdk.vision.core.render.gl.filter.EffectSource;

public class VideoEffectSource extends EffectSource {
    public final VideoData data;

    public VideoEffectSource(String path, VideoData data) {
        super(path);
        this.data = data;
    }
}
