/*
 * Stand-in for the camera-effects SDK's effect filter, which is not served. It keeps what was
 * attached; applyDefaults replaces the settings with the manager's defaults.
 */
package sdk.vision.core.render.gl.filter;

import sdk.vision.core.render.gl.filter.video.VideoFilter;

public class EffectFilterImpl implements EffectFilter {
    private EffectSettings settings;
    private EffectSource source;
    private VideoFilter videoFilter;

    @Override
    public void attach(EffectSettings settings) {
        this.settings = settings;
    }

    @Override
    public void attach(EffectSource source) {
        this.source = source;
    }

    @Override
    public void attach(VideoFilter videoFilter) {
        this.videoFilter = videoFilter;
    }

    @Override
    public void applyDefaults(EffectSettings defaults) {
        settings = defaults;
    }
}
