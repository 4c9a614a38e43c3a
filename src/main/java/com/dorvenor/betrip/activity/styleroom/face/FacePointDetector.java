/*
 * Runs detection on a Bitmap through one detector built at class load and caches the outcome in
 * static fields that the instance getters read, so every caller shares the last result.
 * detectFaces records the image size right away, then hands the bitmap to detector;
 * onFacesDetected stores the list and notifies the listener, while onDetectFailed only notifies it
 * with null. The getters pull numbered point lists from the first stored entry and copy them into
 * fresh PointF lists, returning null when a list is absent. getAllPoints chains those getters, and
 * getRotatedFacePoints rotates the chained result about the image center. Getters that read
 * detectedFaces work only after a successful callback.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Size;

import e.f.c.b.b.a;
import e.f.c.b.b.b_2;
import e.f.c.b.b.c_2;
import e.f.c.b.b.d_2;
import e.f.c.b.b.e_2;
import e.f.c.b.b.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** 얼굴 랜드마크 검출기 */
public final class FacePointDetector {

    /**
     * There is one shared listener, and setListener replaces it. While it is null, results are
     * computed and then dropped.
     */
    private static FaceResultListener listener;

    /**
     * Holds the last list passed to onFacesDetected and stays null until then. A failure leaves it
     * unchanged, so the getters keep reading the previous result. An empty result is stored as is,
     * so get(0) then throws.
     */
    public static List<? extends a> detectedFaces;

    /**
     * Set at the start of detectFaces, before detection completes, so overlapping calls can leave
     * it describing a newer bitmap than detectedFaces.
     */
    public static Size imageSize;

    public static final FacePointDetector INSTANCE = new FacePointDetector();

    /**
     * When non-empty, getFaceOutline returns copies of these points instead of reading b(1). It is
     * filled by setFacePoints and emptied on each non-empty result.
     */
    private static List<? extends PointF> facePoints = new ArrayList<>();

    /**
     * Built once from the builder values and reused by every detectFaces call.
     */
    private static final d_2 detector = c_2.a(
            new e_2.a()
                    .e(2)
                    .c(2)
                    .d(2)
                    .b(2)
                    .a()
    );

    /**
     * INSTANCE is the only instance, yet its methods still read and write static fields.
     */
    private FacePointDetector() {
    }

    public static void detectFaces(Bitmap bitmap) {
        // Recorded synchronously so that getRotatedFacePoints can use half the width and height as
        // its rotation center.
        INSTANCE.setImageSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
        // 비트맵에서 얼굴 검출
        e.f.c.b.a.a image = e.f.c.b.a.a.a(bitmap, 0);
        // detectFaces returns before either listener added below runs, so results must be
        // read from the listener.
        detector.t(image)
                .addOnSuccessListener(FacePointDetector::onFacesDetected)
                .addOnFailureListener(FacePointDetector::onDetectFailed);
    }

    private static void onFacesDetected(List<? extends a> faces) {
        // The list is stored even when empty or when its first entry is null.
        INSTANCE.setDetectedFaces(faces);
        // 첫 번째 얼굴만 사용한다
        if (faces.size() != 0 && faces.get(0) != null) {
            // Emptying facePoints first makes the getFaceOutline call below read b(1) of the new
            // first entry instead of an outline kept from setFacePoints.
            facePoints = new ArrayList();
            List list = new ArrayList();
            @SuppressWarnings("ConstantConditions")
            List<PointF> outline = INSTANCE.getFaceOutline(faces.get(0));

            // A face without an outline is still reported; only the copy is skipped.
            if (outline != null) {
                for (PointF p : outline) {
                    list.add(new PointF(p.x, p.y));
                }
            }

            if (listener != null) {
                // The listener receives the whole list, although the getters use only entry 0.
                listener.onResult(faces);
            }

        } else {
            if (listener != null) {
                // An empty list or a null first entry is reported as null, the same as a failure,
                // so the listener cannot tell the two apart.
                listener.onResult(null);
            }
        }
    }

    private static void onDetectFailed(Exception error) {
        if (listener != null) {
            listener.onResult(null);
        }
    }

    public static void setListener(FaceResultListener listener) {
        FacePointDetector.listener = listener;
    }

    @SuppressWarnings("ConstantConditions")
    public List<PointF> getAllPoints() {
        // Throws NullPointerException before any successful detection and
        // IndexOutOfBoundsException after an empty one.
        a face = getDetectedFaces().get(0);
        List<PointF> points = getFaceOutline(face);
        // The order is outline, eyebrow true, eyebrow false, eye true, eye false, cheeks, jaw,
        // forehead. Index positions in the result depend on this order, and any getter may return
        // null when its point list is missing.
        points = CollectionsKt.plus(points, getEyebrowPoints(face, true));
        points = CollectionsKt.plus(points, getEyebrowPoints(face, false));
        points = CollectionsKt.plus(points, getEyePoints(face, true));
        points = CollectionsKt.plus(points, getEyePoints(face, false));
        points = CollectionsKt.plus(points, getCheekPoints(face));
        points = CollectionsKt.plus(points, getJawPoints(face));
        points = CollectionsKt.plus(points, getForeheadPoints(face));
        return points;
    }

    public PointF getFaceCenter(a face) {
        PointF center = null;
        b_2 contour = face.b(1);
        if (contour != null) {
            // Averages points 17 and 18 of b(1), so that list needs at least 19 points. For
            // example, x values of 100 and 120 give 110. When b(1) is null the method returns
            // null.
            float x = (contour.a().get(17).x +
                    contour.a().get(18).x) * 0.5f;
            float y = (contour.a().get(17).y +
                    contour.a().get(18).y) * 0.5f;
            center = new PointF(x, y);
        }
        return center;
    }

    @SuppressWarnings("unchecked")
    public List<a> getDetectedFaces() {
        return (List<a>) detectedFaces;
    }

    public List<PointF> getEyebrowPoints(a face, boolean left) {
        List<PointF> points = new ArrayList<>();
        // true selects list 6 and false selects list 7; a missing list gives null rather than an
        // empty list.
        b_2 contour = face.b(left ?
                6 :
                7);
        if (contour != null) {
            for (PointF p : contour.a()) {
                points.add(new PointF(p.x, p.y));
            }
            return points;
        }
        return null;
    }

    public List<PointF> getEyePoints(a face, boolean left) {
        // The first list is copied in order and the second is reversed before being
        // appended. If either list is missing, the method returns null and drops the points
        // already collected.
        int[] contourIds = left ?
                new int[]{2, 3} :
                new int[]{4, 5};
        List<PointF> points = new ArrayList<>();
        b_2 contour = face.b(contourIds[0]);
        if (contour != null) {
            for (PointF p : contour.a()) {
                points.add(new PointF(p.x, p.y));
            }
        } else {
            return null;
        }
        contour = face.b(contourIds[1]);
        if (contour != null) {
            for (PointF p : CollectionsKt.reversed(contour.a())) {
                points.add(new PointF(p.x, p.y));
            }
            return points;
        }
        return null;
    }

    /**
     * 얼굴 회전 각도 (라디안)
     */
    public double getFaceAngleRadians() {
        // Treats e() as degrees; for example, 90 becomes PI/2, about 1.5708.
        return getDetectedFaces().get(0).e() * Math.PI / 180;
    }

    /**
     * 얼굴 윤곽 점. 설정된 점이 있으면 그 복사본을 반환한다
     */
    public List<PointF> getFaceOutline(a face) {
        // Returns copies, so callers can move the points without changing the stored facePoints.
        if (!facePoints.isEmpty()) {
            List<PointF> points = new ArrayList<>();
            for (PointF p : facePoints) {
                points.add(new PointF(p.x, p.y));
            }
            return points;
        } else {
            List<PointF> points = new ArrayList<>();
            b_2 contour = face.b(1);
            if (contour != null) {
                for (PointF p : contour.a()) {
                    points.add(new PointF(p.x, p.y));
                }

                return points;
            }
            // null when b(1) is missing and no outline has been set.
            return null;
        }
    }

    public List<Float> getHeadPose(a face) {
        return Arrays.asList(
                face.c(),
                face.d(),
                face.e()
        );
    }

    @SuppressWarnings("unchecked")
    public Size getImageSize() {
        return imageSize;
    }

    public List<PointF> getCheekPoints(a face) {
        List<PointF> points = new ArrayList<>();
        for (int i : Arrays.asList(
                8,
                11
        )) {
            // Any missing list aborts with null, dropping the points gathered from earlier
            // indices.
            b_2 contour = face.b(i);
            if (contour != null) {
                for (PointF p : contour.a()) {
                    points.add(new PointF(p.x, p.y));
                }
            } else {
                return null;
            }
        }
        return points;
    }

    @SuppressWarnings("ConstantConditions")
    public PointF getLandmarkMidpoint(a face) {
        int landmarkOne = 5;
        int landmarkTwo = 11;
        f_2 left = face.f(landmarkOne);
        f_2 right = face.f(landmarkTwo);
        // Returns null unless both f(5) and f(11) are non-null. For example, points (10,20) and
        // (30,40) give (20,30).
        boolean bothFound = left != null && right != null;
        return bothFound == true ?
                new PointF(((left.a().x + right.a().x) * 0.5f),
                        (left.a().y + right.a().y) * 0.5f) :
                bothFound == false ? null : null;
    }

    public List<PointF> getForeheadPoints(a face) {
        List<PointF> points = new ArrayList<>();
        b_2 contour = face.b(13);
        if (contour != null) {
            for (PointF p : contour.a()) {
                points.add(new PointF(p.x, p.y));
            }
            return points;
        }
        return null;
    }

    public List<PointF> getJawPoints(a face) {
        List<PointF> points = new ArrayList<>();
        b_2 contour = face.b(12);
        if (contour != null) {
            for (PointF p : contour.a()) {
                points.add(new PointF(p.x, p.y));
            }
            return points;
        }
        return null;
    }

    public List<PointF> getRotatedFacePoints() {
        a face = getDetectedFaces().get(0);
        List<PointF> points = getAllPoints();
        // Uses the same degree-to-radian conversion as getFaceAngleRadians.
        double rot = face.e() * Math.PI / 180;
        // The rotation center is the middle of the image recorded by detectFaces, not the middle
        // of the points. It throws if detectFaces has never run.
        PointF center = new PointF(
                getImageSize().getWidth() * 0.5f,
                getImageSize().getHeight() * 0.5f);
        return PointGeometry.rotatePoints(
                points,
                center,
                rot);
    }

    public void setFacePoints(List<? extends PointF> facePoint) {
        List<PointF> points = new ArrayList<>();
        // Copies each point, so later edits to the caller's PointF objects do not alter the stored
        // outline. An empty list turns the override off.
        for (PointF p : facePoint) {
            points.add(new PointF(p.x, p.y));
        }
        FacePointDetector.facePoints = points;
    }

    public void setDetectedFaces(List<? extends a> detectedFaces) {
        FacePointDetector.detectedFaces = detectedFaces;
    }

    public void setImageSize(Size imageSize) {
        FacePointDetector.imageSize = imageSize;
    }
}
