package GarroNia.OPEN_BRACE;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a row's gestures into item events: a tap selects, a long press starts a drag.
 */
public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** Receives the item events. */
    public interface ItemTouchCallback {
        void onItemSelected();

        void onItemDrag();

        void onItemClear();
    }

    private final ItemTouchCallback callback;

    public ItemGestureListener(ItemTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onItemSelected();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onItemDrag();
    }
}
