/*
 * Measures where a photo's hair lies for the photo check (StyleroomPhotoFilterFragment): given the
 * hair mask of HairImageManager.processBitmap (alpha = hair score, photo size) and the detected
 * face, each score is the share of hair pixels (alpha at least half) in one area of the photo.
 * Front: the strip above one eyebrow, as tall as the brow-to-eye distance, so bangs over the brows
 * fill it. Back: beside the neck, from half a face height below the chin down one more, on one
 * side of the face, where hair falling over the shoulders lies. left means the face's left side,
 * the side of its left brow and eye (contours 6 and 2+3).
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import e.f.c.b.b.a;

public final class HairAnalyzer {

    private final Bitmap hairMask;
    private final a face;

    public HairAnalyzer(Bitmap hairMask, a face) {
        this.hairMask = hairMask;
        this.face = face;
    }

    public float getFrontHairScore(boolean left) {
        FacePointDetector detector = FacePointDetector.INSTANCE;
        RectF brow = PointGeometry.getBounds(detector.getEyebrowPoints(face, left));
        RectF eye = PointGeometry.getBounds(detector.getEyePoints(face, left));
        float browToEye = eye.centerY() - brow.centerY();
        return hairShare(new RectF(brow.left, brow.top - browToEye, brow.right, brow.top));
    }

    public float getBackHairScore(boolean left) {
        // the outline is read from the face itself, not from FacePointDetector's edited points
        RectF outline = PointGeometry.getBounds(face.b(1).a());
        RectF brow = PointGeometry.getBounds(FacePointDetector.INSTANCE.getEyebrowPoints(face, left));
        float side = brow.centerX() < outline.centerX() ? -1f : 1f;
        float near = outline.centerX() + side * 0.25f * outline.width();
        float far = outline.centerX() + side * 0.75f * outline.width();
        float top = outline.bottom + 0.5f * outline.height();
        float bottom = top + outline.height();
        return hairShare(new RectF(Math.min(near, far), top, Math.max(near, far), bottom));
    }

    private float hairShare(RectF area) {
        Rect rect = new Rect(Math.round(area.left), Math.round(area.top),
                Math.round(area.right), Math.round(area.bottom));
        if (!rect.intersect(0, 0, hairMask.getWidth(), hairMask.getHeight())) return 0f;
        int[] pixels = new int[rect.width() * rect.height()];
        hairMask.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        int hair = 0;
        for (int c : pixels) {
            if ((c >>> 24) >= 128) hair++;
        }
        return (float) hair / pixels.length;
    }
}
