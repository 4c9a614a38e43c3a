/*
 * Stand-in for the camera-effects SDK's effect manager, which is not served. initialize makes the
 * default settings that new effects start from; release drops them.
 */
package sdk.vision.core.render.gl.manager;

import android.content.Context;

import sdk.vision.core.render.gl.filter.EffectSettings;

public class EffectManager {
    private EffectSettings defaultSettings;

    public EffectManager(Context context, boolean preload) {
    }

    public void initialize() {
        defaultSettings = new EffectSettings();
    }

    public void release() {
        defaultSettings = null;
    }

    public EffectSettings getDefaultSettings() {
        return defaultSettings;
    }
}
