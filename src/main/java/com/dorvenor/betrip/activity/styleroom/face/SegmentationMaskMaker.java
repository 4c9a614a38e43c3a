/*
 * Turns the per-pixel float scores from segmenter into an ARGB_8888 Bitmap whose alpha carries the
 * score, and delivers it asynchronously through a MaskListener. createMask hands the bitmap to
 * segmenter. The success callback builds the mask with buildMaskBitmap, and the failure callback
 * passes null. The segmenter is created once per instance and reused.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.util.Log;

import e.f.c.b.d.b_2;
import e.f.c.b.d.c_2;
import e.f.c.b.d.d.a;

import java.nio.ByteBuffer;

/** 안면이 속해 있는 배경 마스크 생성기 */
public final class SegmentationMaskMaker {
    /**
     * While null, a built mask is discarded.
     */
    private MaskListener listener;

    private final c_2 segmenter;

    public SegmentationMaskMaker() {
        e.f.c.b.d.d.a options = new a.a_2()
                .b(2)
                .a();
        segmenter = e.f.c.b.d.a.a(options);
    }

    private static void onSegmentationSuccess(SegmentationMaskMaker sm, b_2 segMask) {
        Bitmap bitmap = sm.buildMaskBitmap(segMask);

        if (sm.listener != null) {
            sm.listener.onMaskReady(bitmap);
        }
    }

    private static void onSegmentationFailure(SegmentationMaskMaker sm, Exception error) {
        if (sm.listener != null) {
            sm.listener.onMaskReady(null);
        }
    }

    private Bitmap buildMaskBitmap(b_2 segMask) {
        ByteBuffer maskBuffer = segMask.a();
        int maskWidth = segMask.c();
        int maskHeight = segMask.b();
        Log.d("makeBitmapMask", String.format("segMask.width %d, segMask.height %d", maskWidth, maskHeight));
        // Four bytes per pixel, matching the Bitmap.Config.ARGB_8888 used below for
        // copyPixelsFromBuffer.
        byte[] pixels = new byte[maskWidth * 4 * maskHeight];
        // i is a flat pixel index. Each getFloat advances the buffer, so the loop reads one float
        // per pixel in row order, starting from the buffer's current position.
        for (int i = 0, pixelCount = maskWidth * maskHeight; i < pixelCount; ++i) {
            pixels[i * 4 + 0] = (byte) 255;
            pixels[i * 4 + 1] = (byte) 255;
            pixels[i * 4 + 2] = 0;
            float p = maskBuffer.getFloat();
            // The threshold is strict: p = 0.7 gives alpha 0, while p = 0.9 gives 229, because
            // 229.5 is truncated.
            if (p > 0.7f) {
                pixels[i * 4 + 3] = (byte) (p * 255.0f);
            } else {
                pixels[i * 4 + 3] = 0;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return bmp;
    }

    /**
     * Bitmap에서 배경 마스크를 생성한다
     *
     * @param bitmap 원본
     */
    public void createMask(Bitmap bitmap) {
        e.f.c.b.a.a image = e.f.c.b.a.a.a(bitmap, 0);
        // 배경 마스크 생성
        segmenter.t(image)
                .addOnSuccessListener(segMask -> onSegmentationSuccess(this, segMask))
                .addOnFailureListener(e -> onSegmentationFailure(this, e));
    }

    public void setListener(MaskListener listener) {
        this.listener = listener;
    }
}
