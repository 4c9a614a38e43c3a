/*
 * Stand-in for the camera-effects SDK's GIF-effect data, which is not served: the JSON description
 * EffectLoader read from an effect file.
 */
package sdk.vision.core.render.gl.filter.gif;

import org.json.JSONObject;

public class GifEffect {
    public final JSONObject json;

    public GifEffect(JSONObject json) {
        this.json = json;
    }
}
