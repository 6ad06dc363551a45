/*
 * Static Android view helpers: one maps a text-alignment keyword to a Gravity constant, and the
 * other loads a drawable and tints it with a single color.
 */
package org.talroro.sdk.restapi.model;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

public class DrawingUtils {
    public static int getTextAlign(String text_align) {

        // The match is case-sensitive and calls equals on the argument, so a null text_align
        // throws NullPointerException; any unmatched value, "Center" included, falls back to
        // CENTER.
        if (text_align.equals("center"))
            return Gravity.CENTER;
        else if (text_align.equals("left"))
            return Gravity.LEFT;
        else if (text_align.equals("right"))
            return Gravity.RIGHT;
        else return Gravity.CENTER;

    }



    public static Drawable getOrgColorDrawable(Context context, int resource_id, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resource_id);
        // SRC_IN keeps the drawable's alpha shape but paints every visible pixel in the given
        // color; when getDrawable returns null, null is returned untinted.
        if (drawable != null)
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        return drawable;
    }
}
