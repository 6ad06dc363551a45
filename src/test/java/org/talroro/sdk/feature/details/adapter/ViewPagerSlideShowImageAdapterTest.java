/*
 * Builds a ViewPager over three steps whose images cannot load, then reads the drawable that each
 * page's ImageView holds once the main looper is idle. With a signature every page shows a
 * placeholder, because no load ever finishes. With a null signature the first page has no drawable
 * at all.
 */
package org.talroro.sdk.feature.details.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talroro.sdk.restapi.model.TourSteps;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerSlideShowImageAdapterTest {

    /** A pager over three steps; returns its pages' drawables. */
    private List<Object> pages(String signature) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TourSteps> steps = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            steps.add(new TourSteps());
            // The screen URLs name files that do not exist, so no load can replace the
            // placeholder.
            steps.get(i - 1).screen_url = "file:///missing/step" + i + ".png";
        }
        ViewPager pager = new ViewPager(activity);
        // A limit of 3 makes the pager create every page at once, so the child count equals the
        // step count.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new ViewPagerSlideShowImageAdapter(activity, steps, signature));
        // The 500 by 500 size gives the pages room to lay out; the idle then runs layout and the
        // adapter's page creation.
        activity.setContentView(pager, new ViewGroup.LayoutParams(500, 500));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> drawables = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            drawables.add(((ImageView) pager.getChildAt(i)).getDrawable());
        }
        return drawables;
    }

    @Test
    public void eachStepGetsAnImagePageWithThePlaceholderWhileItLoadsButNotWithoutASignature() {
        List<Object> pages = pages("?sig=1");
        assertEquals(3, pages.size());
        pages.forEach(Assert::assertNotNull);
        assertNull(pages(null).get(0));
    }
}
