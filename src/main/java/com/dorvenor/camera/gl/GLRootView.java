/*
 * The camera preview surface of StyleroomPhotoCameraFragment. It runs the preview renderer on the
 * main thread: requestRender (from the camera's new frames and capture requests) posts one
 * onDrawFrame, and the drawn render target is shown scaled to the view. Size changes go to the
 * renderer and to the screen-size listener CameraController sets.
 */
package com.dorvenor.camera.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import sdk.vision.core.render.gl.CameraRenderer;

public class GLRootView extends View {
    private CameraRenderer renderer;
    private OnSizeChangedListener onSizeChangedListener;
    private boolean renderRequested = false;

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(CameraRenderer renderer) {
        this.renderer = renderer;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    public void requestRender() {
        if (!renderRequested) {
            renderRequested = true;
            post(this::drawFrame);
        }
    }

    private void drawFrame() {
        renderRequested = false;
        if (renderer != null) {
            renderer.onDrawFrame();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (renderer != null) {
            renderer.onSurfaceChanged(width, height);
        }
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(width, height);
        }
        requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = renderer == null ? null : renderer.getRenderTarget().getBitmap();
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
