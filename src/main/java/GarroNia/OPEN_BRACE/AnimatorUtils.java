package GarroNia.OPEN_BRACE;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

/*
    Provides some frequently used animations as static methods.

    */
public class AnimatorUtils {

    /**
     * Animates a view's alpha from one value to another.
     *
     * @param view     the view to animate
     * @param from     the starting alpha value
     * @param to       the ending alpha value
     * @param duration how long the animation lasts
     * @return a property animator that performs the specified animation
     */
    @NonNull
    public static Animator fadeAnimator(@NonNull View view, float from, float to, int duration) {
        // The "alpha" property is driven through the view's setAlpha. The animator is returned
        // unstarted, so the caller must call start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        // A negative duration makes setDuration throw IllegalArgumentException.
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Animates a ViewAnimationUtils circular reveal around the given point of the view
     *
     * @param view        the view to animate
     * @param centerX     the x coordinate of the center of the reveal
     * @param centerY     the y coordinate of the center of the reveal
     * @param startRadius the start radius of the reveal circle
     * @param endRadius   the end radius of the reveal circle
     * @param duration    how long the animation lasts
     * @return an {@link Animator} that performs the reveal animation
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator circularRevealAnimator(@NonNull View view, int centerX, int centerY, int startRadius, int endRadius, int duration) {
        // Needs API 21 (LOLLIPOP) or later. The int radii are widened to float, and the animator
        // is returned unstarted.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Animates a view's scaleY value from one value to another.
     *
     * @param view       the view to animate
     * @param pivotX     the pivot x coordinate for the scaling axis
     * @param pivotY     the pivot y coordinate for the scaling axis
     * @param scale1     the initial scaleY value
     * @param scale2     the end scaleY value
     * @param duration   the length of the animation
     * @return a property animator that performs the scale animation
     */
    @NonNull
    public static Animator scaleYAnimator(@NonNull View view, int pivotX, int pivotY, float scale1, float scale2, int duration) {
        // The pivot is applied right away, before the animation starts.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        // Only scaleY changes, so scaleX keeps its current value.
        Animator animator = ObjectAnimator.ofFloat(view, "scaleY", scale1, scale2);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Animates a view's scaleX value from one value to another.
     *
     * @param view       the view to animate
     * @param pivotX     the pivot x coordinate for the scaling axis
     * @param pivotY     the pivot y coordinate for the scaling axis
     * @param scale1     the initial scaleX value
     * @param scale2     the end scaleX value
     * @param duration   the length of the animation
     * @return a property animator that performs the scale animation
     */
    @NonNull
    public static Animator scaleXAnimator(@NonNull View view, int pivotX, int pivotY, float scale1, float scale2, int duration) {
        // The pivot is applied right away, before the animation starts.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        // Only scaleX changes, so scaleY keeps its current value.
        Animator animator = ObjectAnimator.ofFloat(view, "scaleX", scale1, scale2);
        animator.setDuration(duration);
        return animator;
    }
}
