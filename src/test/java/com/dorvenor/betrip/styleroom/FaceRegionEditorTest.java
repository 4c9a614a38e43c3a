/*
 * Rule of the bald picture (FaceRegionEditor.render): the result is the face clipped to its outline, and
 * every coverage mode but None covers the hair above the face with skin taken from the face (All, which
 * also draws brows from an image nothing provides, is left out).
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.face.BangsCoverage;
import com.dorvenor.betrip.activity.styleroom.face.FacePointDetector;
import com.dorvenor.betrip.activity.styleroom.face.FaceRegionEditor;
import com.dorvenor.betrip.activity.styleroom.face.SkinRegion;
import com.dorvenor.betrip.util.FileHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceRegionEditorTest {
    @Test
    public void coverageModesCoverTheHairAboveTheFaceWithSkin() throws Exception {
        assertTrue(OpenCVLoader.initDebug());
        StyleroomTogglesTest.writePhoto(RuntimeEnvironment.getApplication(), true);
        Bitmap photo = BitmapFactory.decodeFile(FileHelper.ImageDirectory.getPhotoPath(RuntimeEnvironment.getApplication()));
        FacePointDetector.INSTANCE.setFacePoints(new ArrayList<>());
        FacePointDetector.setListener(null);
        FacePointDetector.detectedFaces = null;
        FacePointDetector.detectFaces(photo);
        TestSupport.idleUntil(() -> FacePointDetector.detectedFaces != null, 5000);

        // (120, 70) is dark hair above the skin oval, inside the outline the editor stretches upward
        for (BangsCoverage mode : BangsCoverage.values()) {
            if (mode == BangsCoverage.All) {
                continue;
            }
            Bitmap bald = new FaceRegionEditor(photo).render(0.5f, mode, SkinRegion.Eye, false).getFirst();
            assertEquals(photo.getWidth(), bald.getWidth());
            assertEquals(0, Color.alpha(bald.getPixel(5, 5)));
            int red = Color.red(bald.getPixel(120, 70));
            assertTrue(mode + " red " + red, mode == BangsCoverage.None ? red < 100 : red > 150);
        }
    }

    /** A tilted close-up face fills the picture, so the gap fill's face rect reaches its right and bottom edges. */
    @Test
    public void gapFillOnAFaceFillingThePicture() throws Exception {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xFFF0F0F0);
        canvas.rotate(30, 120, 160);
        Paint skin = new Paint();
        skin.setColor(0xFFE0AC8C);
        canvas.drawOval(new RectF(0, -60, 240, 380), skin);
        FacePointDetector.INSTANCE.setFacePoints(new ArrayList<>());
        FacePointDetector.setListener(null);
        FacePointDetector.detectedFaces = null;
        FacePointDetector.detectFaces(photo);
        TestSupport.idleUntil(() -> FacePointDetector.detectedFaces != null, 5000);

        Bitmap bald = new FaceRegionEditor(photo).render(0.5f, BangsCoverage.None, SkinRegion.Eye, true).getFirst();
        assertEquals(photo.getWidth(), bald.getWidth());
    }
}
