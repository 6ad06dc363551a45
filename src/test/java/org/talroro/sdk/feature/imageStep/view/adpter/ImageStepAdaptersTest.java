/*
 * Exercises the drawing-tool adapter and the image pager adapter in a plain FragmentActivity, with
 * no server. layout sets a view as the content, idles the looper and forces a 1000 by 1000 measure
 * and layout. This is needed because RecyclerView and ViewPager only create their child views
 * during layout, so each test calls it again after every adapter change. tinted compares each row
 * icon's colour filter with a fresh SRC_IN filter of the primary colour, relying on equals to
 * match filters with the same colour and mode.
 */
package org.talroro.sdk.feature.imageStep.view.adpter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.player.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talroro.sdk.restapi.model.ImageItemData;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageStepAdaptersTest {

    private FragmentActivity activity;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void layout(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY 1000 px in both directions gives the list room to lay out every row, so each
        // adapter position has a view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** The positions of the rows whose icon is tinted with the primary colour. */
    private List<Integer> tinted(RecyclerView list) {
        PorterDuffColorFilter primary = new PorterDuffColorFilter(
                activity.getColor(R.color.ilsdk_colorPrimary), PorterDuff.Mode.SRC_IN);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ImageView icon = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_drawOptionsItem_icon);
            if (primary.equals(icon.getColorFilter())) {
                rows.add(i);
            }
        }
        return rows;
    }

    @Test
    public void theSelectedDrawingToolIsTintedAndATapReportsItsDrawable() {
        DrawOptionAdapter adapter = new DrawOptionAdapter(activity);
        List<Integer> chosen = new ArrayList<>();
        adapter.setListener(chosen::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        // All seven tools fit in 1000 px, so seven child views exist.
        assertEquals(7, list.getChildCount());
        // Tool 1 is the selected one before any tap.
        assertEquals(List.of(1), tinted(list));

        // Tapping tool 4 reports its drawable once through the listener; the relayout rebinds the
        // rows so the tint moves from row 1 to row 4.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        layout(list);
        assertEquals(List.of(R.drawable.ic_ipsdk_blur), chosen);
        assertEquals(List.of(4), tinted(list));
    }

    private static ImageItemData image() {
        ImageItemData item = new ImageItemData();
        item.setImagePath("file:///step.png");
        return item;
    }

    @Test
    public void theImagePagerShowsOnePagePerImageAfterEveryChange() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(activity);
        ViewPager pager = new ViewPager(activity);
        // An offscreen limit of 5 keeps every page created, so the child count equals the number
        // of images.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        adapter.setImages(new ArrayList<>(List.of(image(), image())));
        layout(pager);
        assertEquals(2, pager.getChildCount());

        // Two images, an insert at 0 makes 3, and removing index 2 makes 2 again; each change
        // needs a layout pass before the count shows it.
        adapter.insertImage(image(), 0);
        layout(pager);
        assertEquals(3, pager.getChildCount());
        adapter.removeImage(2);
        layout(pager);
        assertEquals(2, pager.getChildCount());
    }
}
