/*
 * Stand-in for the camera-effects SDK's video-effect data, which is not served: the JSON description
 * EffectLoader read from an effect file.
 */
package sdk.vision.core.render.gl.filter.video;

import org.json.JSONObject;

public class VideoData {
    public final JSONObject json;

    public VideoData(JSONObject json) {
        this.json = json;
    }
}
