package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

public class ViewUtils {
    /**
     * parses the alignment
     * @param alignment:- left-center-right
     * @return the matching gravity, center if unknown
     */
    public static int parseGravity(String alignment) {
        // Matching is exact and case-sensitive, so "Left" falls back to center. A null alignment
        // throws NullPointerException.
        int gravity;
        if (alignment.equals("center")) {
            gravity = Gravity.CENTER;
        } else if (alignment.equals("left")) {
            gravity = Gravity.LEFT;
        } else if (alignment.equals("right")) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.CENTER;
        }
        return gravity;
    }

    /**
     * gets the tinted drawable
     * @param context context used to load the drawable
     * @param drawableResId drawable resource id
     * @param color tint color
     * @return the tinted drawable, or null if it could not be loaded
     */
    public static Drawable getTintedDrawable(Context context,int drawableResId,int color){
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null){
            // SRC_IN keeps the drawable's alpha and replaces its colour with the tint.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        return drawable;
    }
}
