/*
 * Checks that TooltipAnimation.hideChildrenDuringAnimation hides a tooltip's children as soon as
 * it is hooked to an animator and shows them again when that animator ends. The animator is a fade
 * from AnimatorUtils using the animation's 300 ms duration.
 */
package org.talroro.sdk.util.popuptooltip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import GarroNia.OPEN_BRACE.AnimatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TooltipAnimationTest {

    private final LinearLayout tip = new LinearLayout(RuntimeEnvironment.getApplication());

    {
        // Two plain children, both visible at first, so visibleChildren starts at 2.
        tip.addView(new View(tip.getContext()));
        tip.addView(new View(tip.getContext()));
    }

    /** How many of the tooltip's two children are visible. */
    private int visibleChildren() {
        return (tip.getChildAt(0).getVisibility() == View.VISIBLE ? 1 : 0) + (tip.getChildAt(1).getVisibility() == View.VISIBLE ? 1 : 0);
    }

    @Test
    public void childrenAreHiddenWhileTheAnimationRunsAndShownWhenItEnds() {
        TooltipAnimation animation = new TooltipAnimation(TooltipAnimation.TYPE_FADE, 300, true);
        Animator fade = AnimatorUtils.fadeAnimator(tip, 0f, 1f, animation.getDuration());
        animation.hideChildrenDuringAnimation(fade, tip);
        assertEquals(0, visibleChildren());

        fade.start();
        // 500 ms is past the 300 ms duration, so the fade has ended and its end callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, tip.getAlpha(), 0f);
        assertEquals(2, visibleChildren());
    }
}
