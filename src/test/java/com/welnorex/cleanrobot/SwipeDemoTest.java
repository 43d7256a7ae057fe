/*
 * A Robolectric test of the swipe demo: it builds FragmentTestActivity, lets the main looper run
 * until the list has laid out its rows, and checks that the first row's hidden part starts just
 * past the row's right edge. It then sends a down, two moves and an up to the list, and steps the
 * main looper frame by frame, calling computeScroll on each step, until that part is fully
 * showing.
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.main.FragmentTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.swipe.SwipeItem;

/** The swipe demo: its list shows rows, and a row swiped left reveals its hidden part. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDemoTest {

    @Test
    public void swipeRevealsMenu() {
        FragmentTestActivity activity = Robolectric.buildActivity(FragmentTestActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, activity.listView.getAdapter().getCount());
        assertTrue(activity.listView.getChildCount() > 0);
        SwipeItem row = (SwipeItem) activity.listView.getChildAt(0);
        assertEquals("Swipe this row to the left", text(row.getContentView()));
        int menuWidth = row.getMenuView().getWidth();
        assertTrue(menuWidth > 0);
        // At rest the hidden part's left edge is at or beyond the row's width, so none of it
        // shows.
        assertTrue(row.getMenuView().getLeft() >= row.getWidth());

        // Touches go to the list, so y is the row's vertical middle in list coordinates, and x
        // starts 10 px inside its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_MOVE, x - 20, y);
        // Let go past half the hidden part's width: the row opens the rest of the way by itself.
        float release = x - menuWidth * 0.6f;
        touch(activity, MotionEvent.ACTION_MOVE, release, y);
        touch(activity, MotionEvent.ACTION_UP, release, y);
        // At release the content is not yet fully out, so the rest of the opening must come from
        // the row settling by itself.
        assertTrue(row.getContentView().getLeft() > -menuWidth);
        // 30 steps of 16 ms each, about 480 ms. computeScroll is called on each step to move the
        // row along its scroll.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            row.computeScroll();
        }
        assertTrue(row.isMenuOpen());
        // Fully open: the content is shifted left by the menu's width, and the menu fills the
        // row's last menuWidth pixels.
        assertEquals(-menuWidth, row.getContentView().getLeft());
        assertEquals(row.getWidth() - menuWidth, row.getMenuView().getLeft());
        assertEquals("Delete", text(row.getMenuView()));
    }

    static void touch(FragmentTestActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.listView.dispatchTouchEvent(e);
        e.recycle();
    }

    static String text(View group) {
        // The view's first child is taken as the TextView whose text is compared.
        return ((TextView) ((android.view.ViewGroup) group).getChildAt(0)).getText().toString();
    }
}
