/*
 * The photo check (StyleroomPhotoFilterFragment) after a gallery pick: a clean frontal face
 * is applied, written to the photo the Styleroom loads and the step finishes with RESULT_OK (a failed
 * write says so and stays, to be applied again); no face or two faces show the toast with retry only;
 * a turned face, a fringe over the brows and hair over the shoulders each mark their own requirement
 * row.
 */
package com.dorvenor.betrip.photo;

import static com.dorvenor.betrip.photo.StyleroomPhotoActivityTest.face;
import static com.dorvenor.betrip.photo.StyleroomPhotoActivityTest.oval;
import static com.dorvenor.betrip.photo.StyleroomPhotoActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.face.FaceDetector;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoActivity;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StyleroomPhotoFilterFragmentTest {

    /** Picks the picture from the gallery and waits for the check's face detection. */
    private static StyleroomPhotoActivity checked(Bitmap picture) throws Exception {
        FaceDetector.lastFaces = null;
        StyleroomPhotoActivity activity = pick(picture);
        TestSupport.idleUntil(() -> FaceDetector.lastFaces != null, 5000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void applyWritesPhotoAndFinishesOk() throws Exception {
        StyleroomPhotoActivity activity = checked(face(1280, 1600));
        assertEquals(View.GONE, visibility(activity, R.id.layout_error_toast));
        assertEquals(activity.getString(R.string.msg_photo_bangs_requirement), text(activity, R.id.tv_result_description_2));
        // a folder where the photo goes: the write fails
        File folder = new File(FileHelper.ImageDirectory.getPhotoPath(activity));
        folder.delete();
        assertTrue(folder.mkdir());
        activity.findViewById(R.id.tv_apply).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.msg_not_save_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(folder.delete());
        activity.findViewById(R.id.tv_apply).performClick();
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the photo the Styleroom loads, at most 1024 wide
        Bitmap photo = BitmapFactory.decodeFile(FileHelper.ImageDirectory.getPhotoPath(activity));
        assertEquals(1024, photo.getWidth());
        assertEquals(1280, photo.getHeight());
    }

    @Test
    public void noFaceOrSeveralFacesOfferOnlyRetry() throws Exception {
        Bitmap blank = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFF0F0F0);
        StyleroomPhotoActivity activity = checked(blank);
        assertEquals(activity.getString(R.string.msg_face_not_recongnized), text(activity, R.id.tv_result_toast));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_error_toast));
        assertEquals(View.GONE, visibility(activity, R.id.tv_apply));

        Bitmap two = blank.copy(Bitmap.Config.ARGB_8888, true);
        oval(new Canvas(two), 100, 200, 60);
        oval(new Canvas(two), 300, 200, 60);
        activity = checked(two);
        assertEquals(activity.getString(R.string.msg_only_one_face_in_photo), text(activity, R.id.tv_result_toast));
        assertEquals(View.GONE, visibility(activity, R.id.tv_apply));
    }

    @Test
    public void turnedFaceAndHairMarkTheirRows() throws Exception {
        // a skin bar out of one side makes the region lopsided: a turned head
        Bitmap turned = face(400, 600);
        new Canvas(turned).drawRect(270, 190, 345, 215, paint(0xFFE0AC8C));
        StyleroomPhotoActivity activity = checked(turned);
        assertEquals(activity.getString(R.string.msg_retake_front_your_face), text(activity, R.id.tv_result_description_1));
        assertEquals(View.GONE, visibility(activity, R.id.tv_apply));

        // a fringe over the top of the face, inside a rim of skin
        Bitmap fringe = face(400, 600);
        Canvas canvas = new Canvas(fringe);
        Path inner = new Path();
        inner.addOval(new RectF(128, 108, 272, 292), Path.Direction.CW);
        canvas.clipPath(inner);
        canvas.drawRect(0, 0, 400, 172, paint(0xFF201810));
        activity = checked(fringe);
        assertEquals(activity.getString(R.string.msg_not_cover_your_eyebrows), text(activity, R.id.tv_result_description_2));
        // the failed row stands out; the others stay dimmed
        assertEquals(1f, activity.findViewById(R.id.layout_result_2).getAlpha(), 0f);
        assertTrue(activity.findViewById(R.id.layout_result_3).getAlpha() < 1f);
        assertEquals(activity.getString(R.string.msg_photo_back_hair_requirement), text(activity, R.id.tv_result_description_3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_apply));

        // long hair beside the neck, over the shoulders
        Bitmap shoulders = face(400, 600);
        canvas = new Canvas(shoulders);
        canvas.drawRect(40, 330, 170, 600, paint(0xFF201810));
        canvas.drawRect(230, 330, 360, 600, paint(0xFF201810));
        activity = checked(shoulders);
        assertEquals(activity.getString(R.string.msg_hair_behind_your_shoulders), text(activity, R.id.tv_result_description_3));
        assertEquals(activity.getString(R.string.msg_photo_bangs_requirement), text(activity, R.id.tv_result_description_2));
        assertEquals(activity.getString(R.string.msg_photo_front_face_requirement), text(activity, R.id.tv_result_description_1));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }
}
