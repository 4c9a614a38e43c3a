/*
 * Stand-in for the camera-effects SDK's effect pass of the preview renderer, which is not served.
 * It keeps the effect, manager, strength and camera / target set-up it is given; there is no GL
 * here to draw the effect with.
 */
package sdk.vision.core.render.gl;

import sdk.vision.core.camera.CameraInfo;
import sdk.vision.core.render.gl.filter.EffectFilter;
import sdk.vision.core.render.gl.manager.EffectManager;

public class EffectRenderer {
    private EffectManager effectManager;
    private EffectFilter effect;
    private int strength;
    private CameraInfo cameraInfo;
    private RenderTarget renderTarget;
    private boolean mirrored;

    public void setEffectManager(EffectManager effectManager) {
        this.effectManager = effectManager;
    }

    public void setEffect(EffectFilter effect) {
        this.effect = effect;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setup(CameraInfo cameraInfo, RenderTarget renderTarget, boolean mirrored) {
        this.cameraInfo = cameraInfo;
        this.renderTarget = renderTarget;
        this.mirrored = mirrored;
    }
}
