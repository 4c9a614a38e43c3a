/*
 * The white flash over the camera preview when a photo is taken. StyleroomPhotoCameraFragment
 * gives it the screen size reported by CameraController, makes it visible and calls start, which
 * fades the flash out and hides the view again.
 */
package com.dorvenor.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureAnimation extends View {
    private int screenWidth;
    private int screenHeight;
    private final Paint paint = new Paint();

    public CaptureAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void start() {
        setAlpha(1f);
        animate().alpha(0f).setDuration(300).withEndAction(() -> setVisibility(GONE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    }
}
