/*
 * Share: the Styleroom's share button captures the picture into the capture file and opens the
 * share screen; Save writes a watermarked PNG, inserts one MediaStore image and says "saved", a second
 * Save says "already saved"; Share starts the chooser with a content URI of the written PNG; the share
 * screen finishes with no capture, and asks for storage through PermissionActivity when it lacks it;
 * recreated, it still shows the capture, which is dropped once the screen closes.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.permission.PermissionActivity;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.activity.styleroom.share.StyleroomShareActivity;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * These tests check the share screen against a capture file. setUp clears the shared manager state
 * and deletes that file, so each test decides whether a capture exists.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleroomShareTest {
    private Application app;
    /**
     * This is the file the Styleroom writes when sharing and the share screen reads and shows.
     */
    private File capture;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        app = RuntimeEnvironment.getApplication();
        StyleModelManager.getInstance().setImagePath(null);
        StyleModelManager.getInstance().setFacePoints(null);
        capture = new File(FileHelper.ImageDirectory.getCapturePath(app));
        capture.delete();
    }

    /**
     * Granting these three media reads lets the screen skip its permission request. The last test
     * omits them to make the screen ask.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    private void writeCapture() throws Exception {
        // A 320x470 solid blue picture. PNG ignores the quality value, so every pixel decodes back
        // as exactly Color.BLUE, and the pixel checks rely on that.
        Bitmap picture = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(capture)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shareButtonCapturesPictureAndOpensShareScreen() throws Exception {
        StyleroomTogglesTest.writePhoto(app, true);
        // The tutorial overlay is marked as shown so it does not come up over the Styleroom.
        AppPreferences.setTutorialShown(app);
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class).setup().get();
        StyleroomEngineView engine = activity.findViewById(R.id.layout_styleroom);
        TestSupport.idleUntil(() -> engine.getCaptureImage() != null, 10000);
        activity.findViewById(R.id.btn_share).performClick();
        // The share screen is started only once the capture is done, so the test polls for the
        // start instead of checking right after the click.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StyleroomShareActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        // The file written on share must decode to the same pixels as the engine's capture image.
        assertTrue(engine.getCaptureImage().sameAs(BitmapFactory.decodeFile(capture.getPath())));
    }

    @Test
    public void saveInsertsOneImageThenSaysAlreadySaved() throws Exception {
        writeCapture();
        grantStorage();
        StyleroomShareActivity activity = Robolectric.buildActivity(StyleroomShareActivity.class).setup().get();
        // With a capture on disk and storage granted, the screen stays open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_save).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(app.getString(R.string.msg_image_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, countPictures());
        // the written PNG: the blue picture with the watermark near its bottom right corner
        Bitmap saved = BitmapFactory.decodeFile(FileHelper.getInstance().createImageFile(activity, 2016));
        Bitmap watermark = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_watermark);
        // A pixel 5 px from the top, far from the watermark, must still be the capture's blue.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, 5));
        // This is the watermark's centre, 32 px in from the right and bottom edges. For example, a
        // 320-wide picture and a 100-wide watermark give x = 320 - 32 - 50 = 238.
        int x = saved.getWidth() - 32 - watermark.getWidth() / 2;
        int y = saved.getHeight() - 32 - watermark.getHeight() / 2;
        assertNotEquals(Color.BLUE, saved.getPixel(x, y));

        // The first save's posted work is flushed here, so the second click sees the image as
        // already saved.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.msg_already_saved), ShadowToast.getTextOfLatestToast());
        // The second Save adds no MediaStore row.
        assertEquals(1, countPictures());
    }

    /** The images in MediaStore; the one saved must read back as the PNG written. */
    private int countPictures() throws Exception {
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID}, null, null, null)) {
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(5, 5));
                }
            }
            return cursor.getCount();
        }
    }

    @Test
    public void shareStartsChooserWithContentUriOfWrittenPng() throws Exception {
        writeCapture();
        grantStorage();
        StyleroomShareActivity activity = Robolectric.buildActivity(StyleroomShareActivity.class).setup().get();
        activity.findViewById(R.id.tv_share).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorvenor.betrip.fileprovider", uri.getAuthority());
        // Opening the content URI through the resolver proves it points at the written PNG and not
        // just at some path.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertNotNull(shared);
            assertEquals(Color.BLUE, shared.getPixel(shared.getWidth() / 2, 5));
        }
    }

    @Test
    public void recreatedShareScreenKeepsCaptureUntilClosed() throws Exception {
        writeCapture();
        grantStorage();
        ActivityController<StyleroomShareActivity> controller = Robolectric.buildActivity(StyleroomShareActivity.class).setup();
        // recreate() destroys the activity without finishing it, so the capture must survive and
        // be shown again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(((ImageView) controller.get().findViewById(R.id.gesture_image)).getDrawable());
        // finish() comes before destroy so the activity is finishing when destroyed. That is the
        // case in which the capture file must be gone afterwards.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(capture.exists());
    }

    @Test
    public void shareScreenFinishesWithoutCaptureAndAsksForStorage() throws Exception {
        // setUp deleted the capture, so with no capture the screen finishes during setup.
        Activity none = Robolectric.buildActivity(StyleroomShareActivity.class).setup().get();
        assertTrue(none.isFinishing());

        writeCapture();
        // The capture is present but storage was never granted, so the screen asks through
        // PermissionActivity instead of finishing.
        StyleroomShareActivity activity = Robolectric.buildActivity(StyleroomShareActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(23, asked.requestCode);
        assertFalse(activity.isFinishing());
        // Cancelling the permission request finishes the screen.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
