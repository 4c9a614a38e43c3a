/*
 * Stand-in for the camera-effects SDK's frame-animation data, which is not served: the JSON description
 * EffectLoader read from an effect file.
 */
package sdk.vision.core.render.gl.filter.frame;

import org.json.JSONObject;

public class GifData {
    public final JSONObject json;

    public GifData(JSONObject json) {
        this.json = json;
    }
}
