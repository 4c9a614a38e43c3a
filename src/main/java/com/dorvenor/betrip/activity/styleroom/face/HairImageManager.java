/*
 * Holds the process-wide state of a hair editing session and turns a photo into a hair mask.
 * processBitmap shrinks the photo to 256x256, has TfHairUtil replace it with a grayscale model
 * output, moves that gray level into alpha, optionally runs a morphology pass, and scales the
 * result back to the photo's size. Every field is static, so all getters and setters on INSTANCE
 * share one copy. reset clears the bitmaps and face points, and refineMask needs setSourceBitmap
 * to have run first.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class HairImageManager {

    public static final HairImageManager INSTANCE = new HairImageManager();

    private static boolean enabled = true;
    private static Bitmap resultBitmap;
    private static Bitmap maskBitmap;
    private static List<PointF> facePoints = new ArrayList<>();
    private static boolean active = true;
    private static Bitmap previewBitmap;
    private static Bitmap overlayBitmap;
    private static boolean isHairFound;
    private static Bitmap sourceBitmap;
    private static final List<Integer> oddValues = Arrays.asList(1, 3, 5, 7, 9);
    private static final List<Integer> mixedValues = Arrays.asList(7, 11, 18, 25, 29);

    private static EditMode mode = EditMode.normal;

    private HairImageManager() {
    }

    public static Bitmap processBitmap(Context context, Bitmap bitmap, boolean displayOnly) {
        Bitmap destBitmap = INSTANCE.convertChannels(context, bitmap);

        // morphology pass with a 5x5 elliptical kernel
        if (displayOnly) {
            // The pass runs on the 256x256 mask before upscaling, so the 5x5 kernel covers a
            // larger area of the final image.
            Size kernelSize = new Size(5.0, 5.0);
            Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, kernelSize);
            Mat clean = new Mat();
            Utils.bitmapToMat(destBitmap, clean);
            Imgproc.erode(clean, clean, kernel);
            Utils.matToBitmap(clean, destBitmap);
            kernel.release();
            clean.release();
        }
        // For example, a 1024x768 photo yields a 256x256 mask that is stretched back to 1024x768
        // with filtering, so callers can overlay it pixel for pixel.
        return Bitmap.createScaledBitmap(destBitmap, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * The model input is a fixed square, so every photo is squeezed to 256x256 whatever its aspect
     * ratio.
     */
    private Bitmap convertChannels(Context ctx, Bitmap bitmap) {
        Bitmap src = bitmap;
        final int IMG_SIZE = 256;
        src = Bitmap.createScaledBitmap(bitmap, IMG_SIZE, IMG_SIZE, true);
        src = TfHairUtil.inferHair(ctx, src, IMG_SIZE);

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap destBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        int[] sourceRow = new int[width];
        int[] maskRow = new int[width];
        for (int y = 0; y < height; y++) {
            src.getPixels(sourceRow, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // copy the red channel of the grayscale mask into alpha
                maskRow[x] = (sourceRow[x] & 0xffffff) | ((sourceRow[x] << 8) & 0xFF000000);
            }
            destBitmap.setPixels(maskRow, 0, width, 0, y, width, 1);
        }
        return destBitmap;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    /**
     * Returns the live list, so a later reset or setFacePoints empties it for anyone holding it.
     */
    public List<PointF> getFacePoints() {
        return facePoints;
    }

    public boolean getActive() {
        return active;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String normalizeUrl(String imgUrl) {
        return imgUrl;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public boolean isHairFound() {
        return isHairFound;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public List<Integer> getMixedValues() {
        return mixedValues;
    }

    public List<Integer> getOddValues() {
        return oddValues;
    }

    /**
     * Only drops references to the bitmaps. The flags and mode keep their values.
     */
    public void reset() {
        sourceBitmap = null;
        maskBitmap = null;
        resultBitmap = null;
        previewBitmap = null;
        overlayBitmap = null;
        facePoints.clear();
    }

    /**
     * A null mask is ignored, which leaves resultBitmap as it was.
     */
    public void refineMask(Bitmap mask) {
        if (mask == null) {
            return;
        }
        // The static maskBitmap stays untouched. The refined mask goes
        // only to resultBitmap, at the source's size.
        Bitmap refinedMask = BitmapOps.resizeTo(mask, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // The kernel is far larger than the 5x5 one in processBitmap because it works at full
        // source resolution.
        Size kernelSize = new Size(50.0, 50.0);
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, kernelSize);
        Mat clean = new Mat();
        Utils.bitmapToMat(refinedMask, clean);
        Imgproc.morphologyEx(clean, clean, Imgproc.MORPH_OPEN, kernel);
        Utils.matToBitmap(clean, refinedMask);
        kernel.release();
        clean.release();
        HairImageManager.resultBitmap = refinedMask;
    }

    /**
     * Each point is copied, so later changes to the caller's PointF objects do not reach the
     * stored list.
     */
    public void setFacePoints(List<? extends PointF> facePoints) {
        List<PointF> copies = new ArrayList<>();
        for (PointF point : facePoints) {
            copies.add(new PointF(point.x, point.y));
        }
        HairImageManager.facePoints.clear();
        HairImageManager.facePoints = copies;
    }

    public void setEnabled(boolean enabled) {
        HairImageManager.enabled = enabled;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        HairImageManager.maskBitmap = maskBitmap;
    }

    public void setActive(boolean active) {
        HairImageManager.active = active;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        HairImageManager.previewBitmap = previewBitmap;
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        HairImageManager.overlayBitmap = overlayBitmap;
    }

    public void setHairFound(boolean isHairFound) {
        HairImageManager.isHairFound = isHairFound;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        HairImageManager.sourceBitmap = sourceBitmap;
    }

    public void setMode(EditMode mode) {
        HairImageManager.mode = mode;
    }

}
