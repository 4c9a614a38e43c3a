/*
 * Stand-in for the camera-effects SDK's effect filter interface, which is not served. The camera
 * screen builds one per catalog item and hands it to the effect renderer.
 */
package sdk.vision.core.render.gl.filter;

import sdk.vision.core.render.gl.filter.video.VideoFilter;

public interface EffectFilter {
    void attach(EffectSettings settings);

    void attach(EffectSource source);

    void attach(VideoFilter videoFilter);

    void applyDefaults(EffectSettings defaults);
}
