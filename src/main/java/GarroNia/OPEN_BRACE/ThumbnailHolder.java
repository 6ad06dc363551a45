/*
 * Process-wide single instance that holds one bitmap and one image path. Both fields start null
 * and keep the last value set.
 */
package GarroNia.OPEN_BRACE;

import android.graphics.Bitmap;

public class ThumbnailHolder {
    private Bitmap bitmap=null;
    private String imagePath;
    private static ThumbnailHolder instance;

    private ThumbnailHolder() {}

    /**
     * Creates the instance on first call under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized ThumbnailHolder getInstance() {
        if (instance == null) {
            instance = new ThumbnailHolder();
        }
        return instance;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
