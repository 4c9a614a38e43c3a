/*
 * The hair list: a catalog's hairs (or one hair) fill the list, a tap on a row fetches that hair, downloads
 * its image files into the hair's directory and the engine draws it; then HairManager's failure paths and the
 * list adapter's paging.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.manager.HairManager;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.common.state.AppContextHolder;
import com.dorvenor.betrip.data.StyleHair;
import com.dorvenor.betrip.extension.recycler.adapter.ExRecyclerFragmentAdapter;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.type.TypeLoad;
import com.dorvenor.betrip.util.FileHelper;

import api.ApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Exercises the Styleroom hair list end to end, then HairManager and the list adapter on their
 * own. Most tests start the activity or call downloadHairById and poll with idleUntil, because
 * fetching, file downloads and drawing finish later. isCurrentHair is the shared wait condition,
 * and DyeListTest reuses it. Tests share HairManager's singleton, so setUp resets the managers and
 * starts the API before each one. The last two tests build an ExRecyclerFragmentAdapter directly
 * and need no activity or server.
 */
@RunWith(RobolectricTestRunner.class)
public class HairListTest {
    /**
     * This is the application context, used only to build intents and hair file paths.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        StyleroomStartTest.resetManagers();
        context = RuntimeEnvironment.getApplication();
    }

    /** The hair is picked, its files are written (the thumbnail always is) and the progress around it has ended. */
    static boolean isCurrentHair(int idx) {
        // Returns true only when all three hold: the current hair has this idx, no progress is
        // shown, and its style_thumb.png is on disk. Checking the idx alone could pass before the
        // download and the progress have ended.
        StyleHair hair = HairManager.getInstance().getCurrentHair();
        return hair != null && hair.getIdx() == idx && TestSupport.noProgressShown()
                && new File(FileHelper.ImageDirectory.getHairPath(AppContextHolder.context, idx) + "style_thumb.png").exists();
    }

    /**
     * Unlike DyeListTest's tap, this does not idle the main looper, so callers follow it with
     * idleUntil.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Appends the file name straight to the hair's directory path for the given idx.
     */
    private File hairFile(int idx, String name) {
        return new File(FileHelper.ImageDirectory.getHairPath(context, idx) + name);
    }

    @Test
    public void catalogListTapDownloadsAndDrawsTheHair() throws Exception {
        Intent intent = new Intent(context, StyleroomActivity.class);
        intent.putExtra("catalogIdx", "2");
        intent.putExtra("userGender", "F");
        // setup() takes the activity through create, start and resume, so loading begins before
        // the wait below.
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class, intent).setup().get();
        StyleroomEngineView engine = activity.findViewById(R.id.layout_styleroom);
        // catalog 2 lists hairs 3 and 1; the first is picked and drawn on the model
        TestSupport.idleUntil(() -> engine.getCaptureImage() != null && isCurrentHair(3), 15000);
        RecyclerView list = activity.findViewById(R.id.layout_hair_list).findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, HairManager.getInstance().getCurrentHair().getIdx());
        // The capture with hair 3 is kept so a later check can show that tapping hair 1 changed
        // the drawn picture.
        Bitmap withHair3 = engine.getCaptureImage();

        // the row not selected shows its picture too; only the selected row is marked
        View row = list.getChildAt(1);
        ImageView picture = row.findViewById(R.id.hair);
        TestSupport.idleUntil(() -> picture.getDrawable() != null, 5000);
        assertTrue(picture.isShown());
        assertEquals(View.GONE, row.findViewById(R.id.select_hair).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.select_hair).getVisibility());

        // Row 1 is hair 1, the second hair of catalog 2.
        tap(list, row);
        TestSupport.idleUntil(() -> isCurrentHair(1), 15000);

        assertEquals(1, HairManager.getInstance().getCurrentHair().getIdx());
        // Besides the thumbnail that isCurrentHair already waits for, the back and crown images
        // must be written into hair 1's directory.
        for (String name : new String[] {"style_thumb.png", "style_back.png", "style_crown.png"}) {
            assertTrue(name, hairFile(1, name).exists());
        }
        assertFalse(engine.getCaptureImage().sameAs(withHair3));

        // a pull on the list (the listener it ends in; the spinner's animation needs drawing) reloads the catalog:
        // the tapped hair stays the only one marked and the one drawn
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, because a real pull needs the spinner's animation drawn.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        // The refresh is over only when the spinner has stopped and no progress is shown; the
        // selection marks are checked after that.
        TestSupport.idleUntil(() -> !swipe.isRefreshing() && TestSupport.noProgressShown(), 15000);
        assertEquals(1, HairManager.getInstance().getCurrentHair().getIdx());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.select_hair).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select_hair).getVisibility());
    }

    @Test
    public void oneHairModeListsJustThatHair() throws Exception {
        StyleroomActivity activity = StyleroomStartTest.start("2", "F").get();
        TestSupport.idleUntil(() -> isCurrentHair(2), 15000);
        RecyclerView list = activity.findViewById(R.id.layout_hair_list).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, HairManager.getInstance().getCurrentHair().getIdx());
    }

    /** An unknown idx: the failed Result's message as a toast, no hair (the previous one is dropped), false. */
    @Test
    public void unknownHairGivesFailedResult() throws Exception {
        // The one-slot array lets the lambda store the reply, and null means no reply has come
        // yet.
        Boolean[] reply = new Boolean[1];
        HairManager.getInstance().downloadHairById(1, ok -> reply[0] = ok);
        // Hair 1 is loaded first so there is a previous hair that the failing call must drop.
        TestSupport.idleUntil(() -> reply[0] != null && HairManager.getInstance().getCurrentHair() != null, 15000);

        // The slot is cleared so the next wait sees only the reply for idx 99.
        reply[0] = null;
        HairManager.getInstance().downloadHairById(99, ok -> reply[0] = ok);
        TestSupport.idleUntil(() -> reply[0] != null, 15000);
        assertFalse(reply[0]);
        // On an unknown idx the current hair becomes null, and the toast text is the server's
        // failure message.
        assertNull(HairManager.getInstance().getCurrentHair());
        assertEquals("No hair style 99", ShadowToast.getTextOfLatestToast());
    }

    /** Hair 4's image file is missing on the server: the whole hair directory goes, files from before too. */
    @Test
    public void failedFileDownloadDeletesTheHairDirectory() throws Exception {
        // An empty file placed beforehand shows the removal takes files from earlier runs too, not
        // just ones this download wrote.
        File old = hairFile(4, "style_back.png");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        Boolean[] reply = new Boolean[1];
        HairManager.getInstance().downloadHairById(4, ok -> reply[0] = ok);
        TestSupport.idleUntil(() -> reply[0] != null, 15000);
        assertFalse(reply[0]);
        // Unlike the unknown-idx case, the hair stays current even though the reply is false; only
        // its directory is gone.
        assertEquals(4, HairManager.getInstance().getCurrentHair().getIdx());
        assertFalse(old.getParentFile().exists());
    }

    /** A tapped hair the server no longer has: no hair is drawn and the progress around the pick ends. */
    @Test
    public void tappedHairGoneFromTheServerEndsTheProgress() throws Exception {
        Intent intent = new Intent(context, StyleroomActivity.class);
        intent.putExtra("catalogIdx", "2");
        intent.putExtra("userGender", "F");
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> isCurrentHair(3), 15000);

        // A second server whose hairstyles.json is an empty array is set as betrip.api.url, so
        // hair 1 can no longer be found when it is tapped.
        File data = Files.createTempDirectory("api").toFile();
        Files.write(new File(data, "hairstyles.json").toPath(), "[]".getBytes());
        System.setProperty("betrip.api.url", ApiServer.start(data, 0));
        RecyclerView list = activity.findViewById(R.id.layout_hair_list).findViewById(R.id.recycler_view);
        // Row 1 is hair 1, which the new server lacks.
        tap(list, list.getChildAt(1));
        TestSupport.idleUntil(() -> HairManager.getInstance().getCurrentHair() == null, 15000);
        assertTrue(TestSupport.noProgressShown());
    }

    @Test
    public void loadMoreInsertsTheNewRowsAfterTheOldOnes() {
        // The factory given to the adapter returns null for every id.
        ExRecyclerFragmentAdapter adapter = new ExRecyclerFragmentAdapter(id -> null);
        // Slot 0 holds the insert position and slot 1 the item count of the last range insert.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // REFRESH fills an empty list with 2 rows. LOAD_MORE then adds 3, so the total is 5 and
        // the insert starts at position 2 with a count of 3.
        adapter.addItems(items(2), TypeLoad.REFRESH);
        adapter.addItems(items(3), TypeLoad.LOAD_MORE);
        assertEquals(5, adapter.getItemCount());
        assertEquals(Arrays.asList(2, 3), Arrays.asList(inserted[0], inserted[1]));
    }

    @Test
    public void rowWithoutItemViewGetsAnEmptyHolder() {
        ExRecyclerFragmentAdapter adapter = new ExRecyclerFragmentAdapter(id -> null);
        // When the factory returns null, createViewHolder still returns a holder, and its itemView
        // is a plain View.
        assertEquals(View.class, adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0)
                .itemView.getClass());
    }

    /**
     * Returns empty RecyclerItems, since the adapter tests depend only on how many there are.
     */
    private static List<RecyclerItem> items(int count) {
        List<RecyclerItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new RecyclerItem<>());
        }
        return items;
    }
}
