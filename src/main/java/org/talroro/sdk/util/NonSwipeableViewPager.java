/*
 * A ViewPager whose swipe paging can be switched off at runtime. While paging is disabled, both
 * touch handlers return false, so the pager neither consumes nor intercepts gestures.
 * setCurrentItem always jumps without animation. An exception thrown by the base touch handling is
 * caught, logged only in debug mode, and turned into false.
 */
package org.talroro.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

public class NonSwipeableViewPager extends ViewPager {
    /**
     * Starts true, so the pager acts like a normal ViewPager until setPagingEnabled(false) is
     * called.
     */
    private boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            if (CommonUtil.debugMode)
                Timber.e(" Exception Caught in onTouchEvent " + e.getMessage());
        }
        // Reached when paging is disabled or the base handler threw, so the event counts as not
        // handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
            if (CommonUtil.debugMode)
                Timber.e(" Exception Caught in onInterceptTouchEvent " + e.getMessage());
        }
        // Returning false leaves the gesture to the child views instead of the pager taking it
        // over.
        return false;
    }

    public void setPagingEnabled(boolean status) {
        this.pagingEnabled = status;
    }

    // Page changes are never animated
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

}
