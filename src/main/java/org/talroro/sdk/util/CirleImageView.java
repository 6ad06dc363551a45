/*
 * Draws the image through a circular clip centred in the view, with a diameter equal to the
 * shorter side; the one Path field is reset and rebuilt on every draw, so size changes need no
 * other handling.
 */
package org.talroro.sdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn inside a circle (the profile picture).
 */
public class CirleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public CirleImageView(Context context) {
        super(context);
    }

    public CirleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 100 view gets radius 50, so the circle spans the full height and the side areas
        // are clipped away.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
