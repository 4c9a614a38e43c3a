/*
 * The Styleroom picture (id layout_styleroom in styleroom_activity). It shows a photo or a model,
 * draws the chosen hair's downloaded layers over it, recolours the hair with a dye, blurs the
 * background, covers the forehead with skin (bald), fills the view or shows the whole picture
 * (full view) and lets the face outline points be dragged in face edit. A photo's face is found by
 * FacePointDetector, whose outline the given edited points replace; HairImageManager.processBitmap
 * makes the mask of the picture's own hair, SegmentationMaskMaker and ImageBlur the blurred
 * background and FaceRegionEditor.render the bald face. A model is its model.jpg and its face
 * points are the points of its FACE feature. A hair layer's front or back points outline the face
 * in that layer's pixels; the layer is scaled and moved so their bounds sit centred in the bounds
 * of the picture's face points (with no face points it is drawn as it is). All work runs on the
 * main thread. Answers to StyleroomActivity: loadImage gets onImageLoaded or onError (no face or
 * no picture), loadModel onModelLoaded or onError, setHair onFaceDetected, setColor onColorApplied
 * for a dye or onColorizeChanged for none; onOptionsChanged reports blur and bald turned off by a
 * model and the engine's blur and bald on each loaded photo.
 */
package com.dorvenor.betrip.activity.styleroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorvenor.betrip.activity.styleroom.face.BangsCoverage;
import com.dorvenor.betrip.activity.styleroom.face.FacePointDetector;
import com.dorvenor.betrip.activity.styleroom.face.FaceRegionEditor;
import com.dorvenor.betrip.activity.styleroom.face.HairImageManager;
import com.dorvenor.betrip.activity.styleroom.face.ImageBlur;
import com.dorvenor.betrip.activity.styleroom.face.PointGeometry;
import com.dorvenor.betrip.activity.styleroom.face.SegmentationMaskMaker;
import com.dorvenor.betrip.activity.styleroom.face.SkinRegion;
import com.dorvenor.betrip.activity.styleroom.face.UrlBitmapTask;
import com.dorvenor.betrip.data.Dye;
import com.dorvenor.betrip.data.Point;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.data.StyleModelFeature;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StyleroomEngineView extends View {

    /**
     * Hair layer files in drawing order. Layer 0 follows the back points, the others the front
     * points; the two shadows (1 and 2) are not dyed.
     */
    private static final String[] LAYERS = {"style_back.png", "style_body_shadow.png",
            "style_face_shadow.png", "style_hair.png", "style_crown.png"};

    private final SegmentationMaskMaker maskMaker = new SegmentationMaskMaker();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pointRadius = 8 * getResources().getDisplayMetrics().density;
    private StyleroomEngineListener callback;

    private Bitmap picture;
    private Bitmap hairMask;
    private Bitmap maskSource;
    private Bitmap blurred;
    private Bitmap bald;
    private Bitmap shown;
    private List<PointF> facePoints;
    private List<PointF> editPoints;
    private PointF dragged;
    private boolean blurOn;
    private boolean foreheadOn;
    private boolean fullOn;
    private Integer dyeColor;
    private final Bitmap[] layers = new Bitmap[LAYERS.length];
    private List<PointF> frontPoints;
    private List<PointF> backPoints;

    public StyleroomEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        pointPaint.setColor(Color.CYAN);
        maskMaker.setListener(this::onMaskReady);
    }

    public void setEngineCallback(StyleroomEngineListener callback) {
        this.callback = callback;
    }

    /**
     * Decodes the photo (a URL when it is neither local nor an existing file) and finds its face;
     * onFacesFound goes on once the detector reports.
     */
    public void loadImage(String path, boolean isLocalFile, List<PointF> points) {
        Bitmap bitmap = null;
        try {
            if (isLocalFile || new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                UrlBitmapTask task = new UrlBitmapTask(getContext());
                task.setUrl(new URL(path));
                bitmap = task.execute().get();
            }
        } catch (Exception e) {
            Log.e("StyleroomEngineView", "loadImage", e);
        }
        if (bitmap == null) {
            callback.onError(null);
            return;
        }
        Bitmap photo = bitmap;
        FacePointDetector.setListener(faces -> onFacesFound(photo, points, faces != null));
        FacePointDetector.detectFaces(photo);
    }

    /**
     * Edited points are handed to the detector after its result, since a found face empties its
     * outline override, so FaceRegionEditor later reads them as the outline.
     */
    private void onFacesFound(Bitmap photo, List<PointF> points, boolean isFaceFound) {
        if (!isFaceFound) {
            callback.onError(null);
            return;
        }
        FacePointDetector detector = FacePointDetector.INSTANCE;
        if (points != null && !points.isEmpty()) {
            detector.setFacePoints(points);
        }
        show(photo, detector.getFaceOutline(detector.getDetectedFaces().get(0)));
        callback.onOptionsChanged(foreheadOn, blurOn);
        callback.onImageLoaded(true, true);
    }

    /**
     * Models take no blur or bald, so both are turned off here and reported. fromApi makes no
     * difference: the model's files are downloaded before this call either way.
     */
    public void loadModel(StyleModel model, boolean fromApi) {
        Bitmap bitmap = model == null ? null : BitmapFactory.decodeFile(model.getLocalImagePath());
        if (bitmap == null) {
            callback.onError(null);
            return;
        }
        if (blurOn || foreheadOn) {
            blurOn = false;
            foreheadOn = false;
            callback.onOptionsChanged(false, false);
        }
        StyleModelFeature face = model.getFaceFeature();
        List<PointF> points = face == null ? null : toPointF(face.getPoints());
        show(bitmap, points);
        callback.onModelLoaded(points != null, true);
    }

    private void show(Bitmap bitmap, List<PointF> points) {
        picture = bitmap;
        facePoints = points;
        hairMask = HairImageManager.processBitmap(getContext(), bitmap, true);
        blurred = null;
        bald = foreheadOn ? makeBald() : null;
        if (blurOn) {
            requestMask();
        }
        compose();
    }

    /**
     * Keeps the hair for later pictures too; its layers are realigned whenever the picture
     * changes.
     */
    public void setHair(StyleHair hair) {
        for (int i = 0; i < LAYERS.length; i++) {
            layers[i] = BitmapFactory.decodeFile(hair.getLocalStyleHairImagePath(LAYERS[i]));
        }
        frontPoints = hair.getLayer() == null || hair.getLayer().getFront() == null ? null
                : toPointF(hair.getLayer().getFront().getPoints());
        backPoints = hair.getLayer() == null || hair.getLayer().getBack() == null ? frontPoints
                : toPointF(hair.getLayer().getBack().getPoints());
        compose();
        callback.onFaceDetected(facePoints != null);
    }

    public void setColor(Dye dye) {
        dyeColor = dye == null ? null : Color.rgb(dye.getColorRed(), dye.getColorGreen(), dye.getColorBlue());
        compose();
        if (dye != null) {
            callback.onColorApplied(true, foreheadOn);
        } else {
            callback.onColorizeChanged(false);
        }
    }

    /**
     * The first time on a picture this asks for its background mask; the blur shows once
     * onMaskReady has it.
     */
    public void setBackgroundBlurOn(boolean isOn) {
        blurOn = isOn;
        if (isOn && blurred == null) {
            requestMask();
        }
        compose();
    }

    private void requestMask() {
        if (picture != null) {
            maskSource = picture;
            maskMaker.createMask(picture);
        }
    }

    /**
     * The mask's alpha marks the person, who is drawn sharp over the blurred picture; the blur
     * works on a quarter-size copy, which widens its reach. A failed mask (null) or one for an
     * earlier picture is dropped.
     */
    private void onMaskReady(Bitmap mask) {
        if (mask == null || maskSource != picture) {
            return;
        }
        Bitmap person = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(person).drawBitmap(mask, null, new Rect(0, 0, person.getWidth(), person.getHeight()), maskPaint);
        Bitmap small = Bitmap.createScaledBitmap(picture, picture.getWidth() / 4, picture.getHeight() / 4, true);
        blurred = Bitmap.createScaledBitmap(ImageBlur.blurBitmap(getContext(), small, 25), picture.getWidth(), picture.getHeight(), true);
        new Canvas(blurred).drawBitmap(person, 0, 0, null);
        compose();
    }

    public void setForeheadOn(boolean isOn) {
        foreheadOn = isOn;
        if (isOn && bald == null && picture != null) {
            bald = makeBald();
        }
        compose();
    }

    /**
     * The face clipped to its outline with the forehead covered by skin down to the brows, which
     * keep their holes; null when the editor can't work on this face.
     */
    private Bitmap makeBald() {
        try {
            return new FaceRegionEditor(picture).render(0.5f, BangsCoverage.AllWithEyebrowHole, SkinRegion.Eye, false).getFirst();
        } catch (RuntimeException e) {
            Log.e("StyleroomEngineView", "makeBald", e);
            return null;
        }
    }

    public void setImageFullOn(boolean isOn) {
        fullOn = isOn;
        invalidate();
    }

    /**
     * Editing works on a copy of the face points, so closing without apply leaves them as they
     * were.
     */
    public void setFaceEditOn(boolean isOn) {
        editPoints = isOn ? copy(facePoints) : null;
        invalidate();
    }

    public List<PointF> getFacePoints() {
        return copy(editPoints != null ? editPoints : facePoints);
    }

    /**
     * The picture as the view shows it, at the view's size (the picture's own size before
     * layout), without the edit points; null while nothing is shown.
     */
    public Bitmap getCaptureImage() {
        if (shown == null) {
            return null;
        }
        int width = getWidth() > 0 ? getWidth() : shown.getWidth();
        int height = getHeight() > 0 ? getHeight() : shown.getHeight();
        Bitmap capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(shown, pictureMatrix(width, height), paint);
        return capture;
    }

    /**
     * Builds the shown bitmap in picture pixels: background (blurred or not), the own hair dyed
     * through its mask, the bald face, then the hair layers, dyed too.
     */
    private void compose() {
        if (picture == null) {
            return;
        }
        Bitmap out = (blurOn && blurred != null ? blurred : picture).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (dyeColor != null) {
            Bitmap dyed = dye(out, dyeColor);
            new Canvas(dyed).drawBitmap(hairMask, 0, 0, maskPaint);
            canvas.drawBitmap(dyed, 0, 0, null);
        }
        if (foreheadOn && bald != null) {
            canvas.drawBitmap(bald, 0, 0, null);
        }
        for (int i = 0; i < LAYERS.length; i++) {
            if (layers[i] == null) {
                continue;
            }
            Bitmap layer = dyeColor != null && i != 1 && i != 2 ? dye(layers[i], dyeColor) : layers[i];
            canvas.drawBitmap(layer, alignment(i == 0 ? backPoints : frontPoints), paint);
        }
        shown = out;
        invalidate();
    }

    private Matrix alignment(List<PointF> hairPoints) {
        Matrix matrix = new Matrix();
        if (hairPoints != null && facePoints != null && !facePoints.isEmpty()) {
            matrix.setRectToRect(PointGeometry.getBounds(hairPoints), PointGeometry.getBounds(facePoints), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    /**
     * Keeps each pixel's alpha and gives it the dye colour at the pixel's brightness; mid grey
     * (128) gets the dye colour itself.
     */
    private static Bitmap dye(Bitmap src, int color) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (Color.red(p) * 77 + Color.green(p) * 151 + Color.blue(p) * 28) >> 8;
            pixels[i] = Color.argb(Color.alpha(p), Math.min(255, Color.red(color) * lum / 128),
                    Math.min(255, Color.green(color) * lum / 128), Math.min(255, Color.blue(color) * lum / 128));
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Full view fits the whole picture in the view; otherwise the picture fills the view and is
     * cropped, both centred.
     */
    private Matrix pictureMatrix(int width, int height) {
        float sx = (float) width / shown.getWidth();
        float sy = (float) height / shown.getHeight();
        float scale = fullOn ? Math.min(sx, sy) : Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - shown.getWidth() * scale) / 2, (height - shown.getHeight() * scale) / 2);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown == null) {
            return;
        }
        Matrix matrix = pictureMatrix(getWidth(), getHeight());
        canvas.drawBitmap(shown, matrix, paint);
        if (editPoints != null) {
            for (PointF p : editPoints) {
                float[] xy = {p.x, p.y};
                matrix.mapPoints(xy);
                canvas.drawCircle(xy[0], xy[1], pointRadius, pointPaint);
            }
        }
    }

    /**
     * In face edit a touch takes the nearest point within three point radii and drags it, in
     * picture pixels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editPoints == null || shown == null) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        pictureMatrix(getWidth(), getHeight()).invert(inverse);
        float[] xy = {event.getX(), event.getY()};
        inverse.mapPoints(xy);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            float nearest = inverse.mapRadius(3 * pointRadius);
            for (PointF p : editPoints) {
                float distance = (float) Math.hypot(p.x - xy[0], p.y - xy[1]);
                if (distance < nearest) {
                    nearest = distance;
                    dragged = p;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.set(xy[0], xy[1]);
            invalidate();
        }
        return true;
    }

    private static List<PointF> copy(List<PointF> points) {
        if (points == null) {
            return null;
        }
        List<PointF> result = new ArrayList<>();
        for (PointF p : points) {
            result.add(new PointF(p.x, p.y));
        }
        return result;
    }

    private static List<PointF> toPointF(List<Point> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        List<PointF> result = new ArrayList<>();
        for (Point p : points) {
            result.add(new PointF(p.getX(), p.getY()));
        }
        return result;
    }
}
