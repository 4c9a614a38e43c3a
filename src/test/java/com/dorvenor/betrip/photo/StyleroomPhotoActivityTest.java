/*
 * The photo step: StyleroomPhotoActivity launched as StyleroomActivity launches it (TypeMedia
 * extra). Missing permissions open the permission screen, a refusal finishes; the camera screen lists
 * the adjustments and its seek bar drives the selected one; capture (button, volume key) saves the
 * camera frame (the betrip.camera.frame file) and opens the photo check, whose retry goes back; the
 * gallery mode starts the system picker and a picked content URI (served by a test provider with the
 * DATA column the activity reads) goes through the same check; an unreadable pick asks for another.
 */
package com.dorvenor.betrip.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.permission.PermissionActivity;
import com.dorvenor.betrip.activity.permission.type.TypePermission;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoActivity;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoCameraFragment;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoFilterFragment;
import com.dorvenor.betrip.type.TypeMedia;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdk.vision.core.adjust.AdjustmentType;
import sdk.vision.core.camera.CameraDevice;

/**
 * Each test launches StyleroomPhotoActivity the way StyleroomActivity does, then drives it through
 * permission results, view clicks, picker results and main-looper idling.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleroomPhotoActivityTest {

    /** The system gallery as the picker's result URI reaches it: the DATA column is the URI's path. */
    public static class PickedImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row has exactly one value, so the caller's projection must have one column;
            // otherwise MatrixCursor.addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // pick builds the URI as the authority followed by the file's absolute path, so the
            // path read back here is that file's path.
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A w x h light picture with one skin-tone face oval (taller than wide) in its upper third. */
    static Bitmap face(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFF0F0F0);
        // For face(400, 600) the centre is (200, 200) and hw is 80, so the oval spans 160 by 200
        // pixels, from (120, 100) to (280, 300).
        oval(new Canvas(bitmap), w / 2f, h / 3f, w * 0.2f);
        return bitmap;
    }

    /** Draws a face oval of half width hw and half height 1.25 hw around (cx, cy). */
    static RectF oval(Canvas canvas, float cx, float cy, float hw) {
        Paint skin = new Paint();
        skin.setColor(0xFFE0AC8C);
        RectF rect = new RectF(cx - hw, cy - 1.25f * hw, cx + hw, cy + 1.25f * hw);
        canvas.drawOval(rect, skin);
        return rect;
    }

    static File write(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format is chosen from the name's ending: ".png" gives PNG, anything else gives
            // JPEG at quality 95.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static StyleroomPhotoActivity launch(TypeMedia type, boolean granted) {
        if (granted) {
            // Camera plus the media read permissions are granted, covering both the camera and the
            // gallery mode, so no permission screen is started.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleroomPhotoActivity.class)
                .putExtra(TypeMedia.class.getSimpleName(), type.getValue())
                .putExtra("callActivity", "StyleroomActivity");
        StyleroomPhotoActivity activity = Robolectric.buildActivity(StyleroomPhotoActivity.class, intent).setup().get();
        // Work posted during setup, such as fragment transactions and started activities, runs
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Gallery mode: answers the picker the activity starts with the picture saved as a JPEG file. */
    static StyleroomPhotoActivity pick(Bitmap picture) throws IOException {
        return pick(write(picture, "picked.jpg"));
    }

    static StyleroomPhotoActivity pick(File file) {
        // Registers the provider under the authority used in the picked URI below, so the
        // activity's query for the DATA column reaches PickedImages.
        Robolectric.setupContentProvider(PickedImages.class, "betrip.test.pick");
        StyleroomPhotoActivity activity = launch(TypeMedia.GALLERY, true);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picker answers OK with a content URI whose path is the file's path, which
        // PickedImages returns as the DATA column.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://betrip.test.pick" + file.getPath())));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static StyleroomPhotoFilterFragment photoCheck(StyleroomPhotoActivity activity) {
        // Returns the first photo-check fragment found, or null while the check is not shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StyleroomPhotoFilterFragment) {
                return (StyleroomPhotoFilterFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void missingPermissionsOpenPermissionScreen() {
        StyleroomPhotoActivity camera = launch(TypeMedia.CAMERA, false);
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Camera mode asks for the camera permission and shows no fragment in the frame until it
        // is granted.
        assertEquals(TypePermission.camera, asked.intent.getParcelableExtra(TypePermission.class.getSimpleName()));
        assertNull(camera.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
        // Cancelling the permission screen finishes the activity.
        shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());

        // gallery mode asks for storage; once granted the picker opens
        StyleroomPhotoActivity gallery = launch(TypeMedia.GALLERY, false);
        asked = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(TypePermission.storage, asked.intent.getParcelableExtra(TypePermission.class.getSimpleName()));
        // An OK answer from the permission screen is enough for the gallery mode to start the
        // picker.
        shadowOf(gallery).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_PICK, shadowOf(gallery).getNextStartedActivityForResult().intent.getAction());
        assertFalse(gallery.isFinishing());
    }

    /** Taps the type's row once the list has laid out its last change. */
    private static void select(RecyclerView list, AdjustmentType type) {
        // Idling first lets rows rebound by the adapter's last notifyDataSetChanged exist. The
        // adapter position is the enum ordinal, because the list holds every AdjustmentType in
        // declaration order (its count equals values().length).
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking goes through the adapter's click listener, so selection and the seek-bar
        // binding happen as with a tap.
        list.findViewHolderForAdapterPosition(type.ordinal()).itemView.performClick();
    }

    @Test
    public void cameraListsAdjustmentsAndSeekBarDrivesSelected() throws Exception {
        // The camera's frames come from the file named by FRAME_PROPERTY, here a 400 by 600 face
        // picture.
        System.setProperty(CameraDevice.FRAME_PROPERTY, write(face(400, 600), "frame.png").getPath());
        StyleroomPhotoActivity activity = launch(TypeMedia.CAMERA, true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        assertEquals(AdjustmentType.values().length, list.getAdapter().getItemCount());
        // The seek bar starts at 25, the same value BEAUTY shows when selected later.
        assertEquals(25, seekBar.getProgress());
        select(list, AdjustmentType.BRIGHTNESS);
        assertEquals(50, seekBar.getProgress());
        // Values are kept per adjustment: 80 set on BRIGHTNESS leaves BEAUTY at 25 and is shown
        // again when BRIGHTNESS is reselected.
        seekBar.setProgress(80);
        select(list, AdjustmentType.BEAUTY);
        assertEquals(25, seekBar.getProgress());
        select(list, AdjustmentType.BRIGHTNESS);
        assertEquals(80, seekBar.getProgress());
        select(list, AdjustmentType.NONE);
        // Selecting NONE hides the seek bar.
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    @Test
    public void captureByButtonAndVolumeKeyOpensCheck() throws Exception {
        System.setProperty(CameraDevice.FRAME_PROPERTY, write(face(400, 600), "frame.png").getPath());
        StyleroomPhotoActivity activity = launch(TypeMedia.CAMERA, true);
        // This is the file the capture is expected to write.
        File image = new File(FileHelper.ImageDirectory.getImagePath(activity));
        activity.findViewById(R.id.btn_capture).performClick();
        // The check screen appears asynchronously, so the main looper is idled until it shows, for
        // up to 5 s.
        TestSupport.idleUntil(() -> photoCheck(activity) != null, 5000);
        assertNotNull(BitmapFactory.decodeFile(image.getPath()));

        // retry goes back to the camera, where a volume key captures again
        activity.findViewById(R.id.tv_retry).performClick();
        TestSupport.idleUntil(() -> photoCheck(activity) == null, 5000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof StyleroomPhotoCameraFragment);
        // The first capture's file is deleted, which also asserts that it existed, so image.isFile
        // later proves the volume-key capture wrote it again.
        assertTrue(image.delete());
        // onKeyDown returns true, so the volume key is consumed as a capture.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        TestSupport.idleUntil(() -> photoCheck(activity) != null, 5000);
        assertTrue(image.isFile());
    }

    @Test
    public void galleryPickGoesThroughCheck() throws Exception {
        StyleroomPhotoActivity activity = pick(face(400, 600));
        assertNotNull(photoCheck(activity));
        Bitmap saved = BitmapFactory.decodeFile(FileHelper.ImageDirectory.getImagePath(activity));
        // The saved image keeps the picked picture's width of 400.
        assertEquals(400, saved.getWidth());

        // retry opens the picker again
        activity.findViewById(R.id.tv_retry).performClick();
        // In gallery mode the retry button starts the picker again instead of showing the camera.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void unreadablePickAsksForAnother() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // These bytes are not an image, even though the file name ends in ".jpg".
        Files.write(broken.toPath(), "not an image".getBytes());
        StyleroomPhotoActivity activity = pick(broken);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_not_convert_image_for_experience),
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        // The check screen is never shown for the unreadable pick, and confirming the dialog
        // starts the picker again.
        assertNull(photoCheck(activity));
        dialog.findViewById(R.id.txt_confirm).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
