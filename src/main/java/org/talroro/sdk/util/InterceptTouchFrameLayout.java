package org.talroro.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A {@link FrameLayout} that lets a listener decide on intercepting and consuming touch events. */
public class InterceptTouchFrameLayout extends FrameLayout {
    /**
     * A listener consulted by this layout when it receives touch events.
     */
    public interface OnInterceptTouchEventListener {

        /**
         * Returns whether this layout should intercept the touch event. The result is ignored
         * while a child has disallowed intercepting.
         */
        boolean shouldIntercept(
                InterceptTouchFrameLayout viewGroup, MotionEvent motionEvent, boolean interceptDisabled);

        /**
         * Returns whether the touch event is consumed before the layout's own handling.
         */
        boolean shouldConsumeTouch(InterceptTouchFrameLayout viewGroup, MotionEvent motionEvent);
    }

    /**
     * The default listener never intercepts or consumes, so the layout then behaves like a plain
     * FrameLayout; one shared instance is used.
     */
    public static final class NoOpTouchListener implements OnInterceptTouchEventListener {

        private NoOpTouchListener() {
        }

        @Override
        public boolean shouldIntercept(
                InterceptTouchFrameLayout viewGroup,
                MotionEvent motionEvent,
                boolean interceptDisabledByChild) {
            return false;
        }

        @Override
        public boolean shouldConsumeTouch(
                InterceptTouchFrameLayout viewGroup, MotionEvent motionEvent) {
            return false;
        }
    }

    private static final OnInterceptTouchEventListener NO_OP_LISTENER = new NoOpTouchListener();

    private boolean interceptDisallowed;
    /**
     * Never null, because the setter replaces null with the no-op listener.
     */
    private OnInterceptTouchEventListener touchListener = NO_OP_LISTENER;

    public InterceptTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchFrameLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterceptTouchFrameLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Passes the request up first so ancestors also stop intercepting, then records it so this
        // layout can veto its listener.
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        this.interceptDisallowed = disallowIntercept;
    }

    public void setOnInterceptTouchEventListener(
            @Nullable OnInterceptTouchEventListener touchListener) {
        this.touchListener = touchListener == null ? NO_OP_LISTENER : touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A new gesture clears a child's request, as the framework clears its own flag on a down.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptDisallowed = false;
        }
        // Parsed as (listener result and not disallowed) or super; the listener is always asked
        // and given the flag, but its yes counts only while intercepting is allowed.
        return touchListener.shouldIntercept(this, motionEvent, interceptDisallowed)
                && !interceptDisallowed
                || super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A consumed event never reaches the FrameLayout's own touch handling.
        return touchListener.shouldConsumeTouch(this, motionEvent) || super.onTouchEvent(motionEvent);
    }
}
