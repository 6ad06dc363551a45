/*
 * Tests the guide detail activity and its IPSDKGuideDetailFragment as reached from the guide list.
 * showMe drives the home screen to produce the launch intent. openDetail builds the activity from
 * that intent and finds the fragment, and awaitTabs waits for the tour reply to fill both tabs.
 * The tests cover which tab a tour opens on, pausing the video when hidden, the offline retry,
 * recreation, and replies that arrive after the screen is gone. The controller field lets tests
 * recreate or destroy the same activity; after a recreate, activity and detail must be looked up
 * again.
 */
package org.talroro.sdk.feature.details.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.player.sdk.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.details.fragment.IPSDKGuideDetailFragment;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.api.IPSDKRestfulService;

public class IPSDKGuideDetailActivityTest extends StandInTest {

    private ActivityController<IPSDKGuideDetailActivity> controller;
    private IPSDKGuideDetailActivity activity;
    private IPSDKGuideDetailFragment detail;

    /** Opens the detail screen of a row of the guide list through "Show me", as a user does. */
    public static Intent showMe(int row) {
        IPSDKHomeDialogActivity home = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        ViewAllGuides list = (ViewAllGuides) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The list must reach exactly 20 rows; any other count times out.
        await(() -> list.mGuideAdapter.getItemCount() == 20);
        // Clicking the row's top sheet layout opens an alert dialog, and its item 0 launches the
        // detail screen.
        list.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.top_sheet_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Robolectric records the started activity instead of running it, so the caller takes the
        // intent and builds the activity itself.
        return shadowOf(home).getNextStartedActivity();
    }

    private void openDetail(Intent intent) {
        controller = Robolectric.buildActivity(IPSDKGuideDetailActivity.class, intent).setup();
        activity = controller.get();
        detail = (IPSDKGuideDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void awaitTabs() {
        // An adapter and two tabs mean the tour reply has been handled.
        await(() -> detail.mViewPager.getAdapter() != null && detail.mTabLayout.getTabCount() == 2);
    }

    private String tabName(int position) {
        return ((TextView) detail.mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_name)).getText().toString();
    }

    private View videoTab() {
        // Item 0 is the video page; its view exists only once the pager has created it.
        return detail.adapter.getItem(0).getView();
    }

    @Test
    public void aTourWithAVideoOpensOnItsVideoWhichPausesWhenHidden() {
        startSdk();
        openDetail(showMe(0));
        awaitTabs();
        assertEquals("Tour 1: Welcome video tour", activity.getSupportActionBar().getTitle());
        assertEquals("Video", tabName(0));
        assertEquals("Slideshow", tabName(1));
        assertEquals(0, detail.mViewPager.getCurrentItem());

        VideoView video = videoTab().findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        assertEquals(server.baseUrl() + "/files/welcome.mp4?sig=standin", player.getVideoPath());
        // The video is loaded but not playing on open; starting it gives the tab switch something
        // to pause.
        assertFalse(video.isPlaying());
        video.start();
        detail.mTabLayout.getTabAt(1).select();
        assertEquals(1, detail.mViewPager.getCurrentItem());
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
    }

    @Test
    public void aTourWithoutVideoOpensOnTheSlideshowAndSaysNoVideo() {
        startSdk();
        openDetail(showMe(1));
        awaitTabs();
        // Both the pager and the tab layout select the slideshow, and the video view is hidden
        // behind a message.
        assertEquals(1, detail.mViewPager.getCurrentItem());
        assertEquals(1, detail.mTabLayout.getSelectedTabPosition());
        assertEquals(View.GONE, videoTab().findViewById(R.id.video_view).getVisibility());
        assertEquals("No video found", ((TextView) videoTab().findViewById(R.id.empty_view_message)).getText().toString());
    }

    @Test
    public void offlineShowsTheRetryViewAndRetryLoadsTheTour() {
        startSdk();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Intent intent = showMe(0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Drops the requests showMe made, so the empty list below covers only the detail screen.
        server.clearRequests();
        openDetail(intent);
        View noInternet = activity.findViewById(R.id.view_no_internet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, detail.mTabLayout.getVisibility());
        // Offline, the screen shows the retry view, hides the tabs and sends no request at all.
        assertEquals(List.of(), server.requestLines());

        // The network is back before the click, so the retry fetches the tour.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.bt_no_internet_retry).performClick();
        awaitTabs();
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.VISIBLE, detail.mViewPager.getVisibility());
        assertTrue(server.requestLines().contains("GET /v3/tour?tour_id=1"));
    }

    @Test
    public void theDetailScreenIsRecreatedOnRotation() {
        startSdk();
        openDetail(showMe(0));
        awaitTabs();
        // recreate replaces the activity, so the old activity, fragment and views are stale and
        // are looked up again.
        controller.recreate();
        activity = controller.get();
        detail = (IPSDKGuideDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        awaitTabs();
        assertEquals("Video", tabName(0));
        assertEquals(0, detail.mViewPager.getCurrentItem());
    }

    @Test
    public void aTourWithAVideoButNoStepsOpensOnItsVideo() {
        startSdk();
        Intent intent = showMe(0);
        // The next tour request gets a successful reply with a video file and an empty steps list,
        // so the screen still opens on video.
        server.failNext("GET /v3/tour", 200, "{\"code\":1000,\"data\":{\"tour\":{\"tour_id\":\"1\","
                + "\"media_files\":[{\"video\":\"/files/welcome.mp4\"}],\"steps\":[]}}}");
        openDetail(intent);
        awaitTabs();
        assertEquals(0, detail.mViewPager.getCurrentItem());
        assertEquals("Video", tabName(0));
    }

    @Test
    public void aReplyOrFailureAfterTheScreenIsLeftIsDropped() {
        startSdk();
        Intent intent = showMe(0);
        // The first pass gets a 500 and the second gets the normal reply, so both a failure and a
        // reply arrive after the screen is gone.
        server.failNext("GET /v3/tour", 500, "{\"error\":true}");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // An exception escaping on this thread is stored here, so a crash from a late result shows
        // up as a non-null value below.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        for (int reply = 0; reply < 2; reply++) {
            server.clearRequests();
            // Holding the lock on mDefaultInterceptor during open and destroy keeps any code
            // synchronised on it waiting until the activity is already destroyed.
            synchronized (IPSDKRestfulService.getInstance(app).mDefaultInterceptor) {
                openDetail(intent);
                controller.pause().stop().destroy();
            }
            // Done once the request was seen and OkHttp's dispatcher has no running call, so the
            // late result has been delivered.
            await(() -> server.requestLines().contains("GET /v3/tour?tour_id=1")
                    && IPSDKRestfulService.getInstance(app).mClient.dispatcher().runningCallsCount() == 0);
            assertEquals(null, crash.get());
            // The dropped result never fills the destroyed screen's adapter.
            assertEquals(0, detail.adapter.getCount());
        }
        // Restores the default handler so later failures on this thread surface normally.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }
}
