/*
 * Two Picasso wrappers: one loads a URL into a view behind a placeholder; the other loads with no
 * placeholder and reports through its own Callback, reading the Bitmap back from the view once
 * Picasso has set it.
 */
package GarroNia.OPEN_BRACE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images from URLs into views (Picasso).
 */
public class ImageLoader {

    /** Receives the loaded image, or hears that it failed. */
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        /**
         * Does nothing by default, so callers that only need success implement onLoaded alone.
         */
        default void onFailed() {
        }
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        Picasso.with(context).load(url).placeholder(placeholder).into(view);
    }

    /**
     * Calls back when the image has loaded or failed.
     */
    public static void load(Context context, String url, ImageView view, Callback callback) {
        Picasso.with(context).load(url).into(view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // Picasso has already put the image in the view when onSuccess runs, so it is read
                // back from there; if the drawable is not a BitmapDrawable, neither callback
                // method is called.
                Drawable drawable = view.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    callback.onLoaded(((BitmapDrawable) drawable).getBitmap());
                }
            }

            @Override
            public void onError() {
                callback.onFailed();
            }
        });
    }
}
