/*
 * Measures where a photo's hair lies for the photo check (StyleroomPhotoFilterFragment): given the
 * hair mask of HairImageManager.processBitmap (alpha = hair score, photo size) and the detected
 * face, each score is the share of hair pixels (alpha at least half) in one area of the photo.
 * Front: the strip above one eyebrow (contour 6 / 7) up to 0.35 face widths, a little less than
 * a usual forehead, so it is skin on a bare forehead and hair where bangs come down to the brows.
 * Back: beside the neck, from half a face height below the chin down one more, on one side of the
 * face, where hair falling over the shoulders lies. left means the face's left side, the side of
 * its left brow. The face outline (contour 1) gives the face's size and middle.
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
        RectF outline = getOutline();
        RectF brow = PointGeometry.getBounds(FacePointDetector.INSTANCE.getEyebrowPoints(face, left));
        return hairShare(new RectF(brow.left, brow.top - 0.35f * outline.width(), brow.right, brow.top));
    }

    public float getBackHairScore(boolean left) {
        RectF outline = getOutline();
        RectF brow = PointGeometry.getBounds(FacePointDetector.INSTANCE.getEyebrowPoints(face, left));
        float side = brow.centerX() < outline.centerX() ? -1f : 1f;
        float near = outline.centerX() + side * 0.25f * outline.width();
        float far = outline.centerX() + side * 0.75f * outline.width();
        float top = outline.bottom + 0.5f * outline.height();
        float bottom = top + outline.height();
        return hairShare(new RectF(Math.min(near, far), top, Math.max(near, far), bottom));
    }

    // read from the face itself, not from FacePointDetector's edited points
    private RectF getOutline() {
        return PointGeometry.getBounds(face.b(1).a());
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
