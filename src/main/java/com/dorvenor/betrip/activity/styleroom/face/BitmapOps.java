/*
 * Static bitmap helpers for FaceRegionEditor and HairImageManager: rotation about the centre,
 * crop, scale, flip, overlays, shape fill / cut-out / clip along PointGeometry.toPath, a vertical
 * gradient fade and raw pixel bytes. Every method leaves its inputs untouched and returns a new
 * mutable ARGB_8888 bitmap, so OpenCV's matToBitmap can write into the results.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.ByteBuffer;
import java.util.List;

public final class BitmapOps {

    private BitmapOps() {
    }

    private static Bitmap blank(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap copy(Bitmap bmp) {
        return bmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Turns bmp by rotRad about its centre on a canvas of the same size, with the matrix of
     * PointGeometry.rotatePoints (a positive angle turns clockwise on screen).
     */
    public static Bitmap rotate(Bitmap bmp, double rotRad, boolean filter) {
        Bitmap result = blank(bmp.getWidth(), bmp.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.rotate((float) Math.toDegrees(rotRad), bmp.getWidth() * 0.5f, bmp.getHeight() * 0.5f);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bmp, 0, 0, paint);
        return result;
    }

    /** The part of bmp inside rect; parts of rect outside bmp stay transparent. */
    public static Bitmap crop(Bitmap bmp, Rect rect) {
        Bitmap result = blank(rect.width(), rect.height());
        new Canvas(result).drawBitmap(bmp, -rect.left, -rect.top, null);
        return result;
    }

    public static Bitmap scale(Bitmap bmp, float scale) {
        return resizeTo(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)));
    }

    public static Bitmap resizeTo(Bitmap bmp, int width, int height) {
        Bitmap result = blank(width, height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        new Canvas(result).drawBitmap(bmp, null, new Rect(0, 0, width, height), paint);
        return result;
    }

    public static Bitmap flipHorizontal(Bitmap bmp) {
        Bitmap result = blank(bmp.getWidth(), bmp.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1, bmp.getWidth() * 0.5f, 0);
        new Canvas(result).drawBitmap(bmp, matrix, null);
        return result;
    }

    /** bmp with top drawn over it, centred on center. */
    public static Bitmap overlayCentered(Bitmap bmp, Bitmap top, Point center) {
        Bitmap result = copy(bmp);
        new Canvas(result).drawBitmap(top, center.x - top.getWidth() / 2f, center.y - top.getHeight() / 2f, null);
        return result;
    }

    /** bmp with top stretched into rect over it. */
    public static Bitmap overlayInRect(Bitmap bmp, Bitmap top, Rect rect) {
        Bitmap result = copy(bmp);
        new Canvas(result).drawBitmap(top, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap fillShape(Bitmap bmp, List<? extends PointF> shape, int color) {
        Bitmap result = copy(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(result).drawPath(PointGeometry.toPath(shape), paint);
        return result;
    }

    /** bmp made transparent inside the shape. */
    public static Bitmap cutOutShape(Bitmap bmp, List<? extends PointF> shape) {
        Bitmap result = copy(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        new Canvas(result).drawPath(PointGeometry.toPath(shape), paint);
        return result;
    }

    /** bmp made transparent outside the shape. */
    public static Bitmap clipToShape(Bitmap bmp, List<? extends PointF> shape) {
        Bitmap result = blank(bmp.getWidth(), bmp.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.clipPath(PointGeometry.toPath(shape));
        canvas.drawBitmap(bmp, 0, 0, null);
        return result;
    }

    /**
     * Multiplies bmp's alpha by a vertical gradient from topColor's alpha at rect.top to
     * bottomColor's alpha at rect.bottom, held constant above and below.
     */
    public static Bitmap gradientFill(Bitmap bmp, RectF rect, int topColor, int bottomColor) {
        Bitmap result = copy(bmp);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, topColor, bottomColor,
                Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    /** The pixels in storage order: four bytes per ARGB_8888 pixel, alpha last, row by row. */
    public static byte[] toByteArray(Bitmap bmp) {
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
