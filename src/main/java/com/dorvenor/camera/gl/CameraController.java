/*
 * Joins the camera screen's pieces: a camera device, the preview renderer drawing its frames and
 * the GLRootView showing them. StyleroomPhotoCameraFragment builds it in onCreateView, forwards
 * pause / resume / release (which close and open the camera) and reaches the renderer and the
 * camera through it. The overlay is where face detectors would draw; this screen runs none.
 */
package com.dorvenor.camera.gl;

import android.content.Context;

import com.dorvenor.camera.detector.GraphicOverlay;

import sdk.vision.core.camera.CameraDevice;
import sdk.vision.core.render.gl.CameraRenderer;

public class CameraController {
    private final GLRootView glRootView;
    private final CameraDevice camera = new CameraDevice();
    private final CameraRenderer renderer;

    public CameraController(Context context, GLRootView glRootView, GraphicOverlay graphicOverlay) {
        this.glRootView = glRootView;
        renderer = new CameraRenderer(camera, glRootView::requestRender);
        glRootView.setRenderer(renderer);
    }

    public void setOnScreenSizeChangedListener(GLRootView.OnSizeChangedListener listener) {
        glRootView.setOnSizeChangedListener(listener);
    }

    public CameraRenderer getRenderer() {
        return renderer;
    }

    public CameraDevice getCamera() {
        return camera;
    }

    public void pause() {
        camera.close();
    }

    public void resume() {
        camera.open();
    }

    public void release() {
        camera.close();
        glRootView.setRenderer(null);
    }
}
