/*
 * The transparent view over the camera preview where face-detector graphics are drawn. The camera
 * screen's layout holds it and hands it to CameraController; no detector draws on it yet.
 */
package com.dorvenor.camera.detector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
