/*
 * Runs face detection through one client built once with fixed options. detectFaces records the
 * bitmap size, submits the image and returns at once. Later the task either stores the faces in
 * lastFaces and passes them to the registered callback, or on failure passes the callback null.
 * All three fields are static and shared by every caller.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Bitmap;
import android.util.Size;

import e.f.c.b.b.a;
import e.f.c.b.b.c_2;
import e.f.c.b.b.d_2;
import e.f.c.b.b.e_2;

import java.util.List;

public final class FaceDetector {

    public static final FaceDetector INSTANCE = new FaceDetector();

    public static List<? extends a> lastFaces;
    public static Size imageSize;
    private static FaceCallback callback;

    private static final d_2 client;

    static {
        e_2 options = new e_2.a().e(2).c(2).d(2).b(1).a();
        client = c_2.a(options);
    }

    private FaceDetector() {
    }

    public static void detectFaces(Bitmap bitmap) {
        // Set before submission, so imageSize describes the latest bitmap even if an older result
        // arrives afterwards.
        INSTANCE.setImageSize(new Size(bitmap.getWidth(), bitmap.getHeight()));
        e.f.c.b.a.a image = e.f.c.b.a.a.a(bitmap, 0);

        // success and failure listeners of the detection task
        client.t(image)
                .addOnSuccessListener(faces -> onFacesDetected(faces))
                .addOnFailureListener(error -> onDetectionFailed(error));
    }

    private static void onFacesDetected(List<? extends a> faces) {
        INSTANCE.setLastFaces(faces);
        // Reading the field once into a local keeps a concurrent setCallback(null) from causing a
        // null call.
        FaceCallback current = callback;
        if (current != null) {
            current.onFacesFound(faces);
        }
    }

    public static void setCallback(FaceCallback callback) {
        FaceDetector.callback = callback;
    }

    /**
     * lastFaces keeps its previous value. The callback gets null, which is distinct from an empty
     * list on success.
     */
    private static void onDetectionFailed(Exception error) {
        FaceCallback current = callback;
        if (current != null) {
            current.onFacesFound(null);
        }
    }

    public void setLastFaces(List<? extends a> lastFaces) {
        FaceDetector.lastFaces = lastFaces;
    }

    public void setImageSize(Size imageSize) {
        FaceDetector.imageSize = imageSize;
    }

}
