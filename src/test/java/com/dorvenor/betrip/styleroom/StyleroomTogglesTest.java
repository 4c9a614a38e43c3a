/*
 * The Styleroom toggles: a saved photo with one face loads; blur, bald and full view change the
 * captured picture and their icons; face edit drags a point and apply reloads the photo with it; a photo
 * with no face ends in the retry dialog.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.face.FacePointDetector;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomModelDialog;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.popup.SingleButtonDialog;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * These tests open the Styleroom on a drawn photo, then toggle effects and edit face points. setUp
 * clears the shared manager state and marks the tutorial as shown, so the overlay never covers the
 * toggle icons.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleroomTogglesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        context = RuntimeEnvironment.getApplication();
        StyleModelManager.getInstance().setImagePath(null);
        StyleModelManager.getInstance().setFacePoints(null);
        AppPreferences.setTutorialShown(context);
    }

    /** A light picture with a skin-tone oval under dark hair, or none. */
    static void writePhoto(Context context, boolean withFace) throws Exception {
        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xFFF0F0F0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF201810);
        canvas.drawOval(new RectF(60, 50, 180, 150), paint);
        if (withFace) {
            paint.setColor(0xFFE0AC8C);
            canvas.drawOval(new RectF(75, 80, 165, 220), paint);
        }
        try (FileOutputStream out = new FileOutputStream(FileHelper.ImageDirectory.getPhotoPath(context))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void togglesChangePictureAndFaceEditReloadsWithMovedPoint() throws Exception {
        writePhoto(context, true);
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class).setup().get();
        StyleroomEngineView engine = activity.findViewById(R.id.layout_styleroom);
        TestSupport.idleUntil(() -> engine.getCaptureImage() != null, 10000);
        // The plain capture is kept as the baseline that each toggle must change and then restore
        // pixel for pixel.
        Bitmap plain = engine.getCaptureImage();
        ImageView ivBlur = activity.findViewById(R.id.iv_blur);
        ImageView ivBald = activity.findViewById(R.id.iv_bald);
        ImageView ivFull = activity.findViewById(R.id.iv_full_view);

        click(activity.findViewById(R.id.layout_blur_icon));
        // Blur is polled for, since it may finish after the looper idles. Bald and full view are
        // asserted right after their click.
        TestSupport.idleUntil(() -> !engine.getCaptureImage().sameAs(plain), 10000);
        assertEquals(R.drawable.icon_blur_on, shadowOf(ivBlur.getDrawable()).getCreatedFromResId());
        click(activity.findViewById(R.id.layout_blur_icon));
        assertTrue(engine.getCaptureImage().sameAs(plain));
        assertEquals(R.drawable.icon_blur_off, shadowOf(ivBlur.getDrawable()).getCreatedFromResId());

        click(activity.findViewById(R.id.layout_bald_icon));
        assertFalse(engine.getCaptureImage().sameAs(plain));
        assertEquals(R.drawable.icon_bald_on, shadowOf(ivBald.getDrawable()).getCreatedFromResId());
        click(activity.findViewById(R.id.layout_bald_icon));
        assertTrue(engine.getCaptureImage().sameAs(plain));

        // The full-view icon's resource id is recorded so the test can tell it changed, without
        // naming the resource.
        int fullIcon = shadowOf(ivFull.getDrawable()).getCreatedFromResId();
        click(ivFull);
        assertFalse(engine.getCaptureImage().sameAs(plain));
        assertTrue(fullIcon != shadowOf(ivFull.getDrawable()).getCreatedFromResId());
        click(ivFull);
        assertTrue(engine.getCaptureImage().sameAs(plain));

        // face edit: drag the first outline point 20 view pixels down, then apply
        click(activity.findViewById(R.id.layout_edit_icon));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_edit).getVisibility());
        // Face points are in picture pixels, so they are mapped to view pixels before touching.
        List<PointF> before = engine.getFacePoints();
        float[] at = toView(engine, before.get(0));
        touch(engine, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(engine, MotionEvent.ACTION_MOVE, at[0], at[1] + 20);
        touch(engine, MotionEvent.ACTION_UP, at[0], at[1] + 20);
        PointF moved = engine.getFacePoints().get(0);
        // A 20 view-pixel drag moves the point by 20 / scale picture pixels. The test only asks
        // for more than 1.
        assertTrue(moved.y > before.get(0).y + 1);
        click(activity.findViewById(R.id.iv_edit_onoff_check));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_edit).getVisibility());
        // After apply, the moved y must agree within 0.01 in the manager, in the engine, and in
        // the detector's outline for the first face.
        assertEquals(moved.y, StyleModelManager.getInstance().getFacePoints().get(0).y, 0.01);
        assertEquals(moved.y, engine.getFacePoints().get(0).y, 0.01);
        FacePointDetector detector = FacePointDetector.INSTANCE;
        assertEquals(moved.y, detector.getFaceOutline(detector.getDetectedFaces().get(0)).get(0).y, 0.01);
    }

    @Test
    public void photoWithoutFaceShowsRetryDialog() throws Exception {
        writePhoto(context, false);
        Robolectric.buildActivity(StyleroomActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // When no face is found, the saved photo is deleted, so the next start does not load it
        // again.
        assertFalse(new File(FileHelper.ImageDirectory.getPhotoPath(context)).exists());
        // retry opens the mode selector
        click(dialog.findViewById(R.id.txt_confirm));
        assertTrue(ShadowDialog.getLatestDialog() instanceof StyleroomModelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static float[] toView(StyleroomEngineView engine, PointF p) {
        // the 240x320 picture fills the view, centred
        float scale = Math.max(engine.getWidth() / 240f, engine.getHeight() / 320f);
        return new float[] {(engine.getWidth() - 240 * scale) / 2 + p.x * scale,
                (engine.getHeight() - 320 * scale) / 2 + p.y * scale};
    }

    /** A click as the bound listener takes it, then the main looper idled (ends its debounce). */
    private static void click(View view) {
        // Idling after the click lets its debounce end and runs the posted redraw before the test
        // asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and metaState is 0. Nothing is idled here, so any
        // work the touch posts runs at the next click.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
