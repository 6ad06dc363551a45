/*
 * Tests GalleryAdapter under Robolectric on a horizontal RecyclerView of three images: taps move
 * the selection border, a long press hands the holder to the drag starter, and a move reports,
 * reorders and renumbers once the drag ends. Listener calls are logged as strings, and rows()
 * renders the visible state so each check is one string comparison.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talroro.sdk.restapi.model.ImageItemData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryAdapterTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Set by the drag-start callback passed to the adapter; the long-press test compares it by
     * identity with the row's holder.
     */
    private Object dragged;
    private GalleryAdapter adapter;
    private RecyclerView strip;

    @Before
    public void showStrip() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        adapter = new GalleryAdapter(activity, holder -> dragged = holder, new GalleryAdapter.GalleryFragmentListener() {
            @Override public void onPositionSelected(int position) { events.add("selected " + position); }
            @Override public void onItemMoved(int from, int to) { events.add("moved " + from + ">" + to); }
        });
        strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(adapter);
        activity.setContentView(strip);
        // Copied into an ArrayList so the adapter gets a mutable list; List.of alone throws on any
        // change.
        adapter.addImages(new ArrayList<>(List.of(image("a"), image("b"), image("c"))));
        layout();
    }

    private static ImageItemData image(String name) {
        ImageItemData item = new ImageItemData();
        item.setImagePath("file:///" + name);
        return item;
    }

    private void layout() {
        // Runs pending main-looper work first, then forces a 1000 by 200 measure and layout so
        // that the rows read by rows() have view holders.
        shadowOf(Looper.getMainLooper()).idle();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
    }

    private GalleryAdapter.ThumbnailViewHolder holder(int position) {
        // Gives null for a position that has not been laid out, so callers run layout() first.
        return (GalleryAdapter.ThumbnailViewHolder) strip.findViewHolderForAdapterPosition(position);
    }

    private View row(int position) {
        return holder(position).itemView;
    }

    /** "1a* 2b 3c": each row's counter, its image and * for the selection border. */
    private String rows() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) row(i).findViewById(R.id.count_on_image)).getText())
                    .append(adapter.getImageList().get(i).getImagePath().substring(8))
                    .append(row(i).findViewById(R.id.ll_border).getBackground() != null ? "*" : "");
        }
        return text.toString();
    }

    private static void touch(View row, long down, int action) {
        // Down and up share the same downTime, as one gesture needs; every touch lands at (5, 5)
        // inside the row.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void numberedThumbnailsFollowTapsAndALongPressStartsADrag() {
        assertEquals("1a* 2b 3c", rows());
        long down = SystemClock.uptimeMillis();
        touch(row(2), down, MotionEvent.ACTION_DOWN);
        touch(row(2), down, MotionEvent.ACTION_UP);
        layout();
        assertEquals(List.of("selected 2"), events);
        assertEquals("1a 2b 3c*", rows());

        touch(row(1), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        // Idles 200 ms past the long-press timeout while the finger stays down, so the pending
        // long-press callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertSame(holder(1), dragged);
    }

    @Test
    public void aMoveReordersReportsAndRenumbersWhenTheDragEnds() {
        adapter.moveItem(0, 2);
        // resetViewHolder plays the end of the drag; the expected events show the move reported
        // first and then selection of its new position 2.
        adapter.resetViewHolder(holder(0));
        layout();
        assertEquals(List.of("moved 0>2", "selected 2"), events);
        assertEquals("1b 2c 3a*", rows());

        adapter.moveItem(2, 0);
        adapter.resetViewHolder(holder(0));
        layout();
        // Moving back restores the first order, and the selection follows item a to position 0.
        assertEquals("1a* 2b 3c", rows());
    }

    @Test
    public void imagesAddedToAShownStripAreNumberedAfterTheOthers() {
        adapter.addImages(new ArrayList<>(List.of(image("d"))));
        layout();
        // The new image is numbered 4, after the three already shown, and the selection stays on
        // the first.
        assertEquals("1a* 2b 3c 4d", rows());
    }
}
