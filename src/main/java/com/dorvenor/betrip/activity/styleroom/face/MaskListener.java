/*
 * Receives the mask Bitmap, or null when segmentation failed.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;

/** 마스크 작성 리스너 */
public interface MaskListener {
    void onMaskReady(Bitmap mask);
}
