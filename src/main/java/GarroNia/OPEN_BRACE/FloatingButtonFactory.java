/*
 * Builds the SDK's floating button as a plain image view with a fixed id, a 150 x 150 px
 * FrameLayout size and an oval background in the SDK's primary colour. It also measures a view's
 * hit rectangle within the view's parent.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.player.sdk.R;

/**
 * Makes the round floating button (id 4989, 150 x 150 px) that GuideSession and GuideOverlay put
 * on each host screen; the callers set its position and listeners.
 */
public class FloatingButtonFactory {

    /**
     * Searching for this id finds the button, as ExampleHost does with findViewById(4989).
     */
    public static final int FLOATING_VIEW_ID = 4989;

    public View createFloatingView(Context context) {
        AppCompatImageView button = new AppCompatImageView(context);
        button.setId(FLOATING_VIEW_ID);
        // The size is in raw pixels, not dp, so the button's physical size changes with screen
        // density.
        button.setLayoutParams(new FrameLayout.LayoutParams(150, 150));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.ilsdk_colorPrimary));
        button.setBackground(circle);
        return button;
    }

    /**
     * The view's area in its parent's coordinates; for a decor view (0, 0, width, height).
     */
    public Rect getBounds(View view) {
        Rect rect = new Rect();
        // Built from the view's current position and size, so the result is all zero before the
        // view has been laid out.
        view.getHitRect(rect);
        return rect;
    }
}
