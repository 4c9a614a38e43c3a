/*
 * The mode selector (StyleroomModelDialog from the camera button): pick a model, camera and gallery
 * behind the tutorial popup and its 7-day "don't show", the previous photo and its trash with confirm, and
 * the tutorial overlay after the first photo.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomCameraItem;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomGalleryItem;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomModelDialog;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomModelRecyclerItem;
import com.dorvenor.betrip.activity.styleroom.photo.StyleroomPhotoActivity;
import com.dorvenor.betrip.activity.styleroom.tutorial.StyleroomTutorialFragment;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.data.StyleModel;
import com.dorvenor.betrip.popup.PopupNoticeStyleroom;
import com.dorvenor.betrip.popup.TwoButtonDialog;
import com.dorvenor.betrip.type.TypeMedia;
import com.dorvenor.betrip.util.AppPreferences;
import com.dorvenor.betrip.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test drives a real StyleroomActivity under Robolectric. StyleModelManager keeps its image
 * path and face points between tests, so setUp clears both and deletes the saved photo, and every
 * test starts from models unless it writes a photo first.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleroomModeSelectorTest {
    /**
     * The application context, used for the preference reads and writes and for the photo path.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        context = RuntimeEnvironment.getApplication();
        StyleModelManager.getInstance().setImagePath(null);
        StyleModelManager.getInstance().setFacePoints(null);
        // With no photo on disk, start() falls back to a model. File.delete just returns false
        // when there is nothing to delete, so a first run passes too.
        new File(FileHelper.ImageDirectory.getPhotoPath(context)).delete();
    }

    @Test
    public void picksModelAndOpensCameraAndGalleryAfterTutorialPopup() throws Exception {
        StyleroomActivity activity = start();

        // a model cell picks that model (the second model of the list)
        StyleroomModelDialog dialog = openSelector(activity);
        // With no previous photo, the list holds only model cells, so index 1 is the second model;
        // compare the photo test, where cell 0 is the previous photo.
        List<StyleroomModelRecyclerItem> cells = find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class);
        assertEquals(StyleModelManager.getInstance().getModelCount(), cells.size());
        // Model cells keep their trash icon hidden. Only the reused-photo cell shows it.
        assertEquals(View.GONE, cells.get(1).findViewById(R.id.iv_trash).getVisibility());
        StyleModel second = StyleModelManager.getInstance().getModel(1);
        click(cells.get(1));
        assertFalse(dialog.isShowing());
        assertSame(second, StyleModelManager.getInstance().getCurrentModel());
        // Picking a model starts a load behind a progress dialog. openSelector reads the latest
        // dialog, so it must wait for that load to end, or it would cast the progress dialog.
        loaded();

        // camera: the tutorial popup first; "don't show" checked and closed, then the photo screen
        click(find(openSelector(activity).getWindow().getDecorView(), StyleroomCameraItem.class).get(0));
        PopupNoticeStyleroom popup = (PopupNoticeStyleroom) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // While the popup is open nothing has been started; the photo screen waits for the popup
        // to close.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Checking this box before closing is what records the "don't show" time asserted below.
        click(popup.findViewById(R.id.layout_check));
        click(popup.findViewById(R.id.iv_close));
        // The stored time must be "now" within a minute, which shows the check saved the click
        // time and not some other value.
        assertTrue(System.currentTimeMillis() - AppPreferences.getLastNoticeTime(context) < 60000);
        assertStarted(activity, TypeMedia.CAMERA, 3);

        // gallery within 7 days: no popup
        click(find(openSelector(activity).getWindow().getDecorView(), StyleroomGalleryItem.class).get(0));
        // The checked time is under a minute old, well inside 7 days. So the popup is skipped, and
        // the latest dialog is still the selector.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PopupNoticeStyleroom);
        assertStarted(activity, TypeMedia.GALLERY, 4);
    }

    @Test
    public void tutorialPopupComesBackAfterSevenWholeDays() throws Exception {
        StyleroomActivity activity = start();
        // One day is 86,400,000 ms, so 7 * day is 604,800,000 ms.
        long day = TimeUnit.DAYS.toMillis(1);

        // Set to 7 days minus one hour ago, so 6 days 23 hours have passed. That is still inside
        // the window, and the camera opens with no popup.
        AppPreferences.saveNoticeStyleroomCheckedTime(context, System.currentTimeMillis() - 7 * day + 3600000);
        click(find(openSelector(activity).getWindow().getDecorView(), StyleroomCameraItem.class).get(0));
        assertStarted(activity, TypeMedia.CAMERA, 3);

        // Set to 7 days plus one hour ago, just past the window, so the popup must show again.
        long old = System.currentTimeMillis() - 7 * day - 3600000;
        AppPreferences.saveNoticeStyleroomCheckedTime(context, old);
        click(find(openSelector(activity).getWindow().getDecorView(), StyleroomGalleryItem.class).get(0));
        PopupNoticeStyleroom popup = (PopupNoticeStyleroom) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // OK pages through to Done; closing unchecked keeps the old time
        for (int i = 0; i < 3; i++) {
            click(popup.findViewById(R.id.tv_detail));
        }
        assertFalse(popup.isShowing());
        // The box was never checked, so the old time stays. The popup will then appear on every
        // pick until it is checked.
        assertEquals(old, AppPreferences.getLastNoticeTime(context));
        assertStarted(activity, TypeMedia.GALLERY, 4);
    }

    @Test
    public void previousPhotoLoadsAndTrashDeletesItAfterConfirm() throws Exception {
        // The photo is written before start(), so the activity opens on it and the selector lists
        // it as cell 0.
        StyleroomTogglesTest.writePhoto(context, true);
        // Marking the tutorial as shown stops the overlay that would otherwise follow this first
        // photo (see the last test).
        AppPreferences.setTutorialShown(context);
        StyleroomActivity activity = start();
        String photo = FileHelper.ImageDirectory.getPhotoPath(context);
        assertEquals(photo, StyleModelManager.getInstance().getImagePath());

        // a model, then the previous photo again
        click(find(openSelector(activity).getWindow().getDecorView(), StyleroomModelRecyclerItem.class).get(1));
        loaded();
        assertTrue(StyleModelManager.getInstance().isModelMode());
        StyleroomModelDialog dialog = openSelector(activity);
        StyleroomModelRecyclerItem reuse = find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class).get(0);
        assertEquals(View.VISIBLE, reuse.findViewById(R.id.iv_trash).getVisibility());
        click(reuse);
        loaded();
        // Picking the photo cell leaves model mode and puts back the same photo path.
        assertFalse(StyleModelManager.getInstance().isModelMode());
        assertEquals(photo, StyleModelManager.getInstance().getImagePath());

        // trash: declined keeps the photo, confirmed deletes it and drops its cell
        dialog = openSelector(activity);
        // The count is taken before deleting, so the test can check that exactly one cell goes.
        int cells = find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class).size();
        click(find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class).get(0).findViewById(R.id.iv_trash));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof TwoButtonDialog);
        // Declining in the confirm dialog must leave the file on disk.
        click(confirm.findViewById(R.id.txt_negative));
        assertTrue(new File(photo).exists());
        // The cell is looked up again and its trash pressed a second time, now to confirm.
        click(find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class).get(0).findViewById(R.id.iv_trash));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_positive));
        assertFalse(new File(photo).exists());
        // After a confirmed delete the selector stays open and rebuilds its list without the photo
        // cell.
        assertTrue(dialog.isShowing());
        assertEquals(cells - 1, find(dialog.getWindow().getDecorView(), StyleroomModelRecyclerItem.class).size());
    }

    @Test
    public void tutorialOverlayFollowsTheFirstPhotoOnce() throws Exception {
        // No setTutorialShown here, so the overlay follows this first loaded photo.
        StyleroomTogglesTest.writePhoto(context, true);
        StyleroomActivity activity = start();
        View overlay = activity.findViewById(R.id.layout_tutorial);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        StyleroomTutorialFragment fragment = (StyleroomTutorialFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_tutorial);
        assertNotNull(fragment);
        // Three taps on the fragment's root step through the tutorial and close it. After that the
        // preference is set and the fragment is removed from its container.
        for (int i = 0; i < 3; i++) {
            click(fragment.getView());
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(AppPreferences.isTutorialShown(context));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.layout_tutorial));
    }

    private StyleroomActivity start() throws InterruptedException {
        // setup() runs create, start and resume. The engine's first capture image shows that the
        // first picture has been drawn, and the wait gives up after 10 s.
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class).setup().get();
        StyleroomEngineView engine = activity.findViewById(R.id.layout_styleroom);
        TestSupport.idleUntil(() -> engine.getCaptureImage() != null, 10000);
        return activity;
    }

    /** Waits for the progress of a model or photo load to end. */
    private static void loaded() throws InterruptedException {
        // This relies on the progress dialog being the latest dialog shown; it polls until that
        // dialog is no longer showing.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    private static StyleroomModelDialog openSelector(StyleroomActivity activity) {
        // The camera button opens the mode selector. The cast fails the test if any other dialog
        // came up last.
        click(activity.findViewById(R.id.btn_camera));
        StyleroomModelDialog dialog = (StyleroomModelDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertStarted(StyleroomActivity activity, TypeMedia media, int requestCode) {
        // This takes the next start-for-result off the queue, so every started photo screen needs
        // its own call.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StyleroomPhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The media type goes in as a string extra keyed by TypeMedia's simple class name.
        assertEquals(media.getValue(), started.intent.getStringExtra(TypeMedia.class.getSimpleName()));
        assertEquals(requestCode, started.requestCode);
    }

    private static void click(View view) {
        // Idling the main looper after the click runs whatever the click posted, such as dialogs
        // and dismissals, before the test asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A depth-first search in child order, so index 0 is the first match in layout order. It
        // stops at a match and does not search inside it.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
