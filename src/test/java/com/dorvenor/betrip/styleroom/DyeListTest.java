/*
 * The dye list: the dye categories from the API stand-in become the colour list's tabs, a tapped dye
 * recolours the picture and a second tap on it restores the picture.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives a started Styleroom through its colour list. It waits until hair 1 is current and the
 * colour list's tab layout exists, opens the list with the colour icon, then checks three tabs
 * with "Ash" third and two swatch rows in the open tab. Engine captures taken before and after
 * taps on the first row show that a first tap changes the picture and a second one gives back the
 * exact plain picture. setUp has to run before the activity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DyeListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        StyleroomStartTest.resetManagers();
    }

    @Test
    public void dyeTabsPickRecoloursAndUnpickRestores() throws Exception {
        StyleroomActivity activity = StyleroomStartTest.start("1", "F").get();
        View colorList = activity.findViewById(R.id.layout_color_list);
        // Both conditions are awaited because the tab layout inside the colour list can be missing
        // right after start; clicking the icon before then would leave tabs null.
        TestSupport.idleUntil(() -> HairListTest.isCurrentHair(1) && colorList.findViewById(R.id.tab_layout) != null, 15000);
        activity.findViewById(R.id.layout_color_icon).performClick();
        assertEquals(View.VISIBLE, colorList.getVisibility());

        TabLayout tabs = colorList.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ash", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        RecyclerView list = colorList.findViewById(R.id.recycler_view);
        // Waiting for exactly two laid-out children guarantees that getChildAt(0) and
        // getChildAt(1) below are real rows.
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 5000);
        // every row of the open tab shows its swatch before any is picked
        for (int i = 0; i < 2; i++) {
            ImageView swatch = list.getChildAt(i).findViewById(R.id.iv_color);
            TestSupport.idleUntil(() -> swatch.getDrawable() != null, 5000);
            assertTrue(swatch.isShown());
        }

        StyleroomEngineView engine = activity.findViewById(R.id.layout_styleroom);
        // The plain capture is the baseline: a first tap must make the capture differ, and a
        // second tap on the same row must give a bitmap equal to it pixel for pixel.
        Bitmap plain = engine.getCaptureImage();
        tap(list, 0);
        Bitmap dyed = engine.getCaptureImage();
        assertFalse(dyed.sameAs(plain));
        tap(list, 0);
        assertTrue(engine.getCaptureImage().sameAs(plain));

        // Selecting the third tab swaps the list to that tab's rows, one here; both the laid-out
        // rows and the adapter count are checked.
        tabs.getTabAt(2).select();
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A down and an up at the row's centre 50 ms apart make a click. The main looper is idled
     * afterwards so the click's work has run before the caller takes the next capture.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
