/*
 * Tests the slideshow page of a guide's detail screen, reached the way a user does through
 * IPSDKGuideDetailActivityTest.showMe. The page holds one image per tour step, a step title and
 * counter, back and next arrows, and the step's audio, which plays only while the slideshow tab is
 * shown. A Robolectric create listener records every MediaPlayer the code makes in players, so the
 * last one is the current step's audio. Robolectric draws nothing, so settle steps the pager's
 * scroll by hand after each page change before the title and counter are read.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.player.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivity;
import org.talroro.sdk.feature.details.activity.IPSDKGuideDetailActivityTest;
import org.talroro.sdk.feature.details.fragment.IPSDKGuideDetailFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SlideshowFragmentTest extends StandInTest {

    /**
     * Filled in creation order by the listener; JUnit makes a new test instance, and so a new
     * list, for each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private IPSDKGuideDetailFragment detail;
    private View slideshow;

    @Before
    public void capturePlayers() {
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // players can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Opens a guide's detail screen from the guide list through "Show me". */
    private void openDetail(int row) {
        Intent intent = IPSDKGuideDetailActivityTest.showMe(row);
        IPSDKGuideDetailActivity activity = Robolectric.buildActivity(IPSDKGuideDetailActivity.class, intent).setup().get();
        detail = (IPSDKGuideDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The slideshow is adapter item 1, and its view exists only once the tabs are built from
        // the tour reply.
        await(() -> detail.mTabLayout.getTabCount() == 2 && detail.adapter.getItem(1).getView() != null);
        slideshow = detail.adapter.getItem(1).getView();
    }

    private String text(int id) {
        return ((TextView) slideshow.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return slideshow.findViewById(id).getVisibility();
    }

    /** Runs the frames of a smooth page change (Robolectric draws none, so nothing calls computeScroll). */
    private static void settle(ViewPager pager) {
        // Stops once the scroll offset equals current item times page width (item 2 on a 500-pixel
        // page ends at 1000), or after 100 frames of 16 ms; with a width of 0 both sides are 0 and
        // no frame runs.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Advancing the clock alone does not move the view; computeScroll applies the
            // scroller's new position.
            pager.computeScroll();
        }
    }

    /** The data source of the last player made, and whether it is playing. */
    private String playing() {
        // This throws while no player exists yet, so callers await a non-empty list first.
        MediaPlayer player = players.get(players.size() - 1);
        ShadowMediaPlayer shadow = shadowOf(player);
        // Joining the source and the state lets one assertion check both the file and that it is
        // playing.
        return shadow.getDataSource() + " " + shadow.getState();
    }

    @Test
    public void pagesFollowTheStepsAndTheVisibleStepsAudioPlaysWhileShown() {
        startSdk();
        openDetail(0);
        ViewPager pager = slideshow.findViewById(R.id.imageViewPager);
        // Three steps give three pages, and all three step images are requested before the
        // slideshow tab is ever selected.
        assertEquals(3, pager.getAdapter().getCount());
        await(() -> server.requestLines().containsAll(List.of("GET /files/step1.png?sig=standin",
                "GET /files/step2.png?sig=standin", "GET /files/step3.png?sig=standin")));

        // Selecting the slideshow tab is what starts the first step's audio.
        detail.mTabLayout.getTabAt(1).select();
        await(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/files/step1.wav?sig=standin") + " STARTED", playing());
        assertEquals("Open the menu", text(R.id.step_title));
        assertEquals("1/3", text(R.id.step_current_count));
        // On the first step the back arrow is gone; on the last step the next arrow is.
        assertEquals(View.GONE, visibility(R.id.iv_stepDetail_backPage));
        assertEquals(View.VISIBLE, visibility(R.id.iv_stepDetail_NextPage));

        // The arrow starts a smooth scroll, which settle completes before the counter and title
        // are read.
        slideshow.findViewById(R.id.iv_stepDetail_NextPage).performClick();
        settle(pager);
        assertEquals("2/3", text(R.id.step_current_count));
        assertEquals("Choose your profile", text(R.id.step_title));
        assertEquals(View.VISIBLE, visibility(R.id.iv_stepDetail_backPage));
        slideshow.findViewById(R.id.iv_stepDetail_NextPage).performClick();
        settle(pager);
        assertEquals("3/3", text(R.id.step_current_count));
        assertEquals(View.GONE, visibility(R.id.iv_stepDetail_NextPage));

        // Leaving the tab takes the player to END, so coming back makes a new player, which plays
        // step 3, the page the pager was left on.
        detail.mTabLayout.getTabAt(0).select();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
        detail.mTabLayout.getTabAt(1).select();
        // The new player may only start after the looper runs, hence the wait.
        await(() -> playing().endsWith("STARTED"));
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/files/step3.wav?sig=standin") + " STARTED", playing());
    }

    @Test
    public void theSlideshowOfATourWithoutStepsCanBeLeft() {
        startSdk();
        // Row 2's tour opens on the slideshow (item 1), and selecting the video tab must still
        // move the pager even though the tour has no steps.
        openDetail(2);
        assertEquals(1, detail.mViewPager.getCurrentItem());
        detail.mTabLayout.getTabAt(0).select();
        assertEquals(0, detail.mViewPager.getCurrentItem());
    }
}
