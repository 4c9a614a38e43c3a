/*
 * Hands the camera screen's effect choices to the preview renderer's effect pass:
 * StyleroomPhotoCameraFragment sets the effect manager and the current effect here and sets up and
 * tunes the effect renderer it returns; release takes them off the renderer again.
 */
package com.dorvenor.camera.ui;

import android.content.Context;

import sdk.vision.core.render.gl.CameraRenderer;
import sdk.vision.core.render.gl.EffectRenderer;
import sdk.vision.core.render.gl.filter.EffectFilter;
import sdk.vision.core.render.gl.manager.EffectManager;

public class EffectPanelController {
    private final EffectRenderer effectRenderer;

    public EffectPanelController(Context context, CameraRenderer renderer) {
        effectRenderer = renderer.getEffectRenderer();
    }

    public void setEffectManager(EffectManager effectManager) {
        effectRenderer.setEffectManager(effectManager);
    }

    public void setEffect(EffectFilter effect) {
        effectRenderer.setEffect(effect);
    }

    public EffectRenderer getEffectRenderer() {
        return effectRenderer;
    }

    public void release() {
        effectRenderer.setEffect(null);
        effectRenderer.setEffectManager(null);
    }
}
