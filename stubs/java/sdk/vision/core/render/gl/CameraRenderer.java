/*
 * Stand-in for the camera-effects SDK's preview renderer, which is not served. It draws the camera
 * device's current frame into its RenderTarget in plain Java (no GL) whenever its surface asks for
 * a frame (onDrawFrame), holds one Adjustment per AdjustmentType except NONE, and runs a requested
 * capture callback right after the next drawn frame.
 */
package sdk.vision.core.render.gl;

import android.graphics.Bitmap;

import java.util.EnumMap;
import java.util.Map;

import sdk.vision.core.adjust.Adjustment;
import sdk.vision.core.adjust.AdjustmentType;
import sdk.vision.core.camera.CameraDevice;

public class CameraRenderer {
    private final CameraDevice camera;
    private final Runnable requestRender;
    private final RenderTarget renderTarget = new RenderTarget();
    private final EffectRenderer effectRenderer = new EffectRenderer();
    private final Map<AdjustmentType, Adjustment> adjustments = new EnumMap<>(AdjustmentType.class);
    private Runnable captureCallback;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * requestRender asks the surface for a frame; it is also the camera's frame listener.
     */
    public CameraRenderer(CameraDevice camera, Runnable requestRender) {
        this.camera = camera;
        this.requestRender = requestRender;
        camera.setOnFrameAvailableListener(requestRender);
        for (AdjustmentType type : AdjustmentType.values()) {
            if (type != AdjustmentType.NONE) {
                adjustments.put(type, new Adjustment(0, 100, 50));
            }
        }
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onDrawFrame() {
        Bitmap frame = camera.getFrame();
        if (frame == null) {
            return;
        }
        renderTarget.draw(frame, surfaceWidth, surfaceHeight);
        Runnable callback = captureCallback;
        captureCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    public void requestCapture(Runnable callback) {
        captureCallback = callback;
        requestRender.run();
    }

    /**
     * Drops a capture request that has not run yet.
     */
    public void finishCapture() {
        captureCallback = null;
    }

    public void switchCamera() {
        camera.switchFacing();
    }

    public Adjustment getAdjustment(AdjustmentType type) {
        return adjustments.get(type);
    }

    public RenderTarget getRenderTarget() {
        return renderTarget;
    }

    public EffectRenderer getEffectRenderer() {
        return effectRenderer;
    }
}
