/*
 * Drives ShowMeFragment inside the home dialog activity against the StandInServer. open places the
 * fragment in the container and waits until the tour reply has filled its pager. The static
 * helpers pager, tab and tap let this test and SlideshowAnalyticsTest read and touch the
 * fragment's tabs. Tour 1 opens on its video tab (index 0), while tour 2 opens on its slideshow
 * tab (index 1) and ignores taps on the video tab. Every test starts the SDK through home before
 * building the activity.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.player.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.details.adapter.IPSDKDetailTabAdapter;
import org.talroro.sdk.feature.details.fragment.IPSDKVideoFragment;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;

/** ShowMeFragment, a library piece, put into the home screen's container by a caller. */
public class ShowMeFragmentTest extends StandInTest {

    /** Puts the tour's ShowMeFragment into the home screen and waits until its tabs are filled. */
    static ShowMeFragment open(IPSDKHomeDialogActivity activity, String tourId, String title) {
        // The title passed here ends up in the host activity's toolbar, as the first test checks.
        ShowMeFragment showMe = new ShowMeFragment(tourId, title);
        // replace swaps out whatever the home activity put in R.id.container, and addToBackStack
        // lets a back press pop the fragment again, which SlideshowAnalyticsTest uses to destroy
        // it.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, showMe).addToBackStack(null).commit();
        // The view exists as soon as the commit runs, but the adapter is only set once the tour
        // reply arrives, so await keeps idling the main looper until both hold or the timeout
        // passes.
        await(() -> showMe.getView() != null && pager(showMe).getAdapter() != null);
        return showMe;
    }

    static ViewPager pager(ShowMeFragment showMe) {
        // requireView throws while the fragment has no view, so call this only after open has
        // returned.
        return showMe.requireView().findViewById(R.id.masterViewPager);
    }

    static TabLayout.Tab tab(ShowMeFragment showMe, int index) {
        // getTabAt gives null for an index past the tab count; here index 0 is video and index 1
        // is the slideshow.
        return ((TabLayout) showMe.requireView().findViewById(R.id.tab_layout)).getTabAt(index);
    }

    /** A finger tap (down, up) on the tab. */
    static void tap(TabLayout.Tab tab) {
        // Both events share one down time, and the up event comes 10 ms later at the same point
        // (1, 1), so the pair reads as a short tap inside the tab view.
        long now = SystemClock.uptimeMillis();
        tab.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs the click and the tab and pager changes it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IPSDKHomeDialogActivity home() {
        // The SDK is started and its sign-in awaited first; setup then takes the activity through
        // create, start and resume.
        startSdk();
        return Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
    }

    /** The colour of the tab's title. */
    private static int colour(ShowMeFragment showMe, int index) {
        // The title TextView sits in the tab's custom view, and its current colour shows whether
        // the selected or the unselected style was applied.
        return ((TextView) tab(showMe, index).getCustomView().findViewById(R.id.tab_name)).getCurrentTextColor();
    }

    @Test
    public void theTourIsLoadedByIdIntoVideoAndSlideshowTabsUnderTheHostsTitle() {
        IPSDKHomeDialogActivity activity = home();
        ShowMeFragment showMe = open(activity, "1", "Welcome");

        assertEquals("Welcome", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The tour is fetched by the id handed to the fragment, as the server's request log shows.
        assertTrue(server.requestLines().contains("GET /v3/tour?tour_id=1"));
        IPSDKDetailTabAdapter adapter = (IPSDKDetailTabAdapter) pager(showMe).getAdapter();
        assertTrue(adapter.getItem(0) instanceof IPSDKVideoFragment);
        assertTrue(adapter.getItem(1) instanceof SlideshowFragment);
        // Tour 1 starts on video, and the spinner is gone once the tabs are filled.
        assertEquals(0, pager(showMe).getCurrentItem());
        assertEquals(View.GONE, showMe.requireView().findViewById(R.id.spinnerVideoDetails).getVisibility());
    }

    @Test
    public void withoutVideoTheSlideshowIsSelectedAndTheVideoTabIgnoresTaps() {
        IPSDKHomeDialogActivity activity = home();
        ShowMeFragment showMe = open(activity, "2", "Expenses");

        // Tour 2 starts on the slideshow, so only tab 1's title carries the primary colour.
        assertEquals(1, pager(showMe).getCurrentItem());
        assertEquals(activity.getColor(R.color.ilsdk_colorPrimary), colour(showMe, 1));
        assertEquals(activity.getColor(R.color.ilsdk_primary_text_color), colour(showMe, 0));
        // A tap on the video tab leaves the pager on the slideshow.
        tap(tab(showMe, 0));
        assertEquals(1, pager(showMe).getCurrentItem());
    }

    @Test
    public void switchingTabsRestylesEachTabsOneTitleAndIcon() {
        ShowMeFragment showMe = open(home(), "1", "Welcome");
        // The custom view is kept so the test can show that switching tabs restyles this same view
        // rather than replacing it.
        View videoTab = tab(showMe, 0).getCustomView();

        // Three switches end back on the slideshow; a restyle that added views would push the
        // child count above the two asserted below.
        tap(tab(showMe, 1));
        tap(tab(showMe, 0));
        tap(tab(showMe, 1));

        assertEquals(1, pager(showMe).getCurrentItem());
        assertSame(videoTab, tab(showMe, 0).getCustomView());
        for (int i = 0; i < 2; i++) {
            assertEquals(2, ((ViewGroup) tab(showMe, i).getCustomView()).getChildCount());
        }
        assertEquals(app.getColor(R.color.ilsdk_colorPrimary), colour(showMe, 1));
        assertEquals(app.getColor(R.color.ilsdk_primary_text_color), colour(showMe, 0));
    }

    @Test
    public void aFailedTourFetchOffersRetryInsteadOfTheSpinner() {
        IPSDKHomeDialogActivity activity = home();
        server.failNext("GET /v3/tour", 500, "server error");
        // open cannot be used here, because its await waits for an adapter that the failed fetch
        // never sets.
        ShowMeFragment showMe = new ShowMeFragment("1", "Welcome");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, showMe).commit();
        await(() -> showMe.getView() != null
                && showMe.requireView().findViewById(R.id.view_no_internet).getVisibility() == View.VISIBLE);
        // On failure the retry view takes the place of the spinner.
        assertEquals(View.GONE, showMe.requireView().findViewById(R.id.spinnerVideoDetails).getVisibility());

        // The retry fetches the tour again; only the first request was made to fail, so this one
        // succeeds and fills both tabs.
        showMe.requireView().findViewById(R.id.bt_no_internet_retry).performClick();
        await(() -> pager(showMe).getAdapter() != null);
        assertEquals(View.GONE, showMe.requireView().findViewById(R.id.view_no_internet).getVisibility());
        assertEquals(View.GONE, showMe.requireView().findViewById(R.id.spinnerVideoDetails).getVisibility());
        assertEquals(2, pager(showMe).getAdapter().getCount());
    }
}
