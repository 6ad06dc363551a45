/*
 * Holds a tooltip's animation settings: a type from the Type constants, a duration, and whether
 * the tooltip's children are hidden while it animates. Every constructor chains down to the
 * three-argument one, filling in the fade type, a duration of 400 and no child hiding where
 * arguments are left out. hideChildrenDuringAnimation hides the children at once and adds a
 * one-shot listener that shows them again when the animator ends or is cancelled. hideViewChildren
 * only hides them, so the caller must later call restoreChildren.
 */
package org.talroro.sdk.util.popuptooltip;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TooltipAnimation {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FADE = 1;
    public static final int TYPE_SCALE = 2;
    public static final int TYPE_SLIDE = 3;
    public static final int TYPE_BOUNCE = 4;

    private static final int DEFAULT_TYPE = TYPE_FADE;
    private static final int DEFAULT_DURATION = 400;
    private int type;
    private int duration;
    /**
     * When false, both hide methods do nothing, so the children stay visible throughout the
     * animation.
     */
    private boolean hideChildren;

    public TooltipAnimation(@Type int type, int duration) {
        this(type, duration, false);
    }

    public TooltipAnimation(@Type int type, int duration, boolean hideChildren) {
        this.type = type;
        this.duration = duration;
        this.hideChildren = hideChildren;
    }

    public TooltipAnimation(@Type int type) {
        this(type, DEFAULT_DURATION);
    }

    public TooltipAnimation() {
        this(DEFAULT_TYPE, DEFAULT_DURATION);
    }

    /**
     * Only direct children are hidden, GONE ones left as they are. INVISIBLE keeps their space, so
     * the tooltip's size stays the same while it animates.
     */
    private static void hideChildren(@NonNull ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void showChildren(@NonNull ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every direct child that is not GONE becomes VISIBLE.
     */
    public static void restoreChildren(ViewGroup vg) {
        showChildren(vg);
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    // Hides the children while the animation runs and shows them again when it ends or is cancelled
    public void hideChildrenDuringAnimation(@NonNull final Animator animator, @NonNull final View view) {
        // A view that is not a ViewGroup has no children to hide, so it is skipped and no listener
        // is added.
        if (hideChildren && view instanceof ViewGroup) {
            hideChildren((ViewGroup) view);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    restoreChildren((ViewGroup) view);
                    // The listener removes itself so a reused animator does not run it again,
                    // since each call to this method adds a new listener.
                    animator.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling also restores the children, so a tooltip interrupted
                    // mid-animation is not left with its content invisible.
                    restoreChildren((ViewGroup) view);
                    animator.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * No listener is attached here, so children made INVISIBLE stay that way until restoreChildren
     * is called on the same view.
     */
    public void hideViewChildren(@NonNull final View view) {
        if (hideChildren && view instanceof ViewGroup) {
            hideChildren((ViewGroup) view);
        }
    }

    /**
     * SOURCE retention means the annotation only guides lint checks on int arguments and does not
     * appear in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NONE, TYPE_FADE, TYPE_SCALE, TYPE_SLIDE, TYPE_BOUNCE})
    public @interface Type {
    }
}
