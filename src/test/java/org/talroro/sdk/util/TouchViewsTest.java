/*
 * Checks two touch views under Robolectric. InterceptTouchFrameLayout hands each intercept
 * decision to its listener, passing whether a child has disallowed interception, and lets the
 * listener decide consumption; with no listener it neither intercepts nor consumes.
 * NonSwipeableViewPager, filled with three empty steps through ViewPagerSlideShowImageAdapter, is
 * swiped with synthetic events to show that it pages only while paging is enabled.
 */
package org.talroro.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talroro.sdk.feature.details.adapter.ViewPagerSlideShowImageAdapter;
import org.talroro.sdk.restapi.model.TourSteps;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theListenerDecidesInterceptionUnlessAChildDisallowedItAndDecidesConsumption() {
        InterceptTouchFrameLayout layout = new InterceptTouchFrameLayout(context);
        new FrameLayout(context).addView(layout);
        List<Boolean> disabledFlags = new ArrayList<>();
        layout.setOnInterceptTouchEventListener(new InterceptTouchFrameLayout.OnInterceptTouchEventListener() {
            @Override
            public boolean shouldIntercept(InterceptTouchFrameLayout group, MotionEvent event, boolean disabled) {
                disabledFlags.add(disabled);
                return true;
            }

            @Override
            public boolean shouldConsumeTouch(InterceptTouchFrameLayout group, MotionEvent event) {
                return true;
            }
        });
        // The event has downTime and eventTime 0 and sits at (1, 1); the same DOWN object is
        // reused for the later calls.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(layout.onInterceptTouchEvent(down));
        assertTrue(layout.onTouchEvent(down));

        layout.requestDisallowInterceptTouchEvent(true);
        // The listener is still asked, now with disabled true, yet interception is refused;
        // disabledFlags therefore records false, then true.
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 2, 0)));
        assertEquals(List.of(false, true), disabledFlags);

        layout.requestDisallowInterceptTouchEvent(false);
        layout.setOnInterceptTouchEventListener(null);
        // With the flag cleared and no listener, intercept and touch both answer false.
        assertFalse(layout.onInterceptTouchEvent(down));
        assertFalse(layout.onTouchEvent(down));
    }

    @Test
    public void aChildsDisallowEndsWithItsGestureSoTheNextDownIsInterceptedAgain() {
        InterceptTouchFrameLayout layout = new InterceptTouchFrameLayout(context);
        View child = new View(context);
        child.setClickable(true);
        layout.addView(child, new ViewGroup.LayoutParams(100, 100));
        // Attaching to an activity and idling lays the child out at 100 by 100, so the down at
        // (10, 10) lands on it.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        layout.setOnInterceptTouchEventListener(new InterceptTouchFrameLayout.OnInterceptTouchEventListener() {
            @Override
            public boolean shouldIntercept(InterceptTouchFrameLayout group, MotionEvent event, boolean disabled) {
                return true;
            }

            @Override
            public boolean shouldConsumeTouch(InterceptTouchFrameLayout group, MotionEvent event) {
                return true;
            }
        });
        List<Integer> childEvents = new ArrayList<>();
        child.setOnTouchListener((v, event) -> childEvents.add(event.getActionMasked()));
        child.getParent().requestDisallowInterceptTouchEvent(true); // during a drag, never withdrawn

        // ViewGroup clears the disallow flag on every new ACTION_DOWN, so the listener intercepts
        // this down and the child's touch listener never runs.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(List.of(), childEvents);
    }

    /** Drags a finger from right to left across the pager. */
    private static void swipeLeft(View pager) {
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 450, 100, 0));
        // Eight moves of 50 pixels, 10 ms apart, carry the finger from x 450 to x 50 in 80 ms,
        // across most of the 500-pixel width and at speed.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 450 - i * 50, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, 50, 100, 0));
        // Runs queued work so that any page change has settled before getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesDoNotPageWhilePagingIsDisabled() {
        NonSwipeableViewPager pager = new NonSwipeableViewPager(context, null);
        // Three steps give pages 0 to 2, so a swipe left from page 0 has page 1 to reach.
        pager.setAdapter(new ViewPagerSlideShowImageAdapter(context, List.of(new TourSteps(), new TourSteps(), new TourSteps()), null));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager, new ViewGroup.LayoutParams(500, 200));
        shadowOf(Looper.getMainLooper()).idle();

        pager.setPagingEnabled(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        swipeLeft(pager);
        // The same gesture that was ignored while paging was disabled now moves exactly one page.
        assertEquals(1, pager.getCurrentItem());
    }
}
