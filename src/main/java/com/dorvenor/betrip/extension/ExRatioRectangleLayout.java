/*
 * A FrameLayout whose height follows its width: height = width / ratio, ratio being width over
 * height (the Styleroom notice popup sets 0.7738, a portrait card).
 */
package com.dorvenor.betrip.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExRatioRectangleLayout extends FrameLayout {
    private float ratio = 1f;

    public ExRatioRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / ratio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
