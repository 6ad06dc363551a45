/*
 * Checks the analytics event that the slideshow inside ShowMeFragment records. The slideshow is
 * shown and then hidden, either by tapping the video tab or by popping the fragment with back.
 * That must yield exactly one event, which the SDK both saves in the insight_analytics preferences
 * and pushes to the server as a signed batch. A slideshow that was never shown must yield neither.
 * The activity field keeps the activity that openTour built, so the tests can press back on it.
 */
package GarroNia.OPEN_BRACE;

import static GarroNia.OPEN_BRACE.ShowMeFragmentTest.pager;
import static GarroNia.OPEN_BRACE.ShowMeFragmentTest.tab;
import static GarroNia.OPEN_BRACE.ShowMeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;

import standin.StandInData;

/** The slideshow's page event (job 18), with the slideshow in ShowMeFragment's tabs. */
public class SlideshowAnalyticsTest extends StandInTest {

    private IPSDKHomeDialogActivity activity;

    private ShowMeFragment openTour(String tourId) {
        startSdk();
        activity = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        // The title is made from the id, so tour 2 opens as "Tour 2".
        return ShowMeFragmentTest.open(activity, tourId, "Tour " + tourId);
    }

    private String savedPayload() {
        // Mode 0 is MODE_PRIVATE; the result is null while nothing is saved under payload.
        return app.getSharedPreferences("insight_analytics", 0).getString("payload", null);
    }

    /** The one pushed (so accepted) batch's event; the saved batch is the pushed one. */
    private JsonObject onlyPushedEvent() {
        // Waits until the server holds one batch, then reads that first batch.
        await(() -> server.analyticsBatches().size() == 1);
        StandInData.AnalyticsBatch batch = server.analyticsBatches().get(0);
        // The saved payload's signature must equal the pushed batch's, tying the stored copy to
        // the batch the server accepted.
        assertEquals(batch.signature(), JsonParser.parseString(savedPayload()).getAsJsonObject().get("signature").getAsString());
        // A batch payload is a JSON array of events, and only its first element is returned.
        return JsonParser.parseString(batch.payloadText()).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void hidingAShownSlideshowSavesAndPushesOnePageEvent() {
        ShowMeFragment showMe = openTour("1");
        // Tour 1 opens on video, so the slideshow is shown by tapping tab 1 and hidden again by
        // tapping tab 0, which ends the page event.
        tap(tab(showMe, 1));
        assertEquals(1, pager(showMe).getCurrentItem());
        tap(tab(showMe, 0));

        JsonObject event = onlyPushedEvent();
        assertEquals("mi_showme_play", event.get("event_type").getAsString());
        assertEquals("1", event.get("user_id").getAsString());
        JsonObject misc = event.getAsJsonObject("miscellaneous");
        assertEquals("ppt", misc.get("type").getAsString());
        assertEquals("1", misc.get("guide_id").getAsString());
        // Only the order of the times is checked: start above zero, and end not before start.
        assertTrue(misc.get("event_start_time").getAsLong() > 0);
        assertTrue(misc.get("event_end_time").getAsLong() >= misc.get("event_start_time").getAsLong());
    }

    @Test
    public void aSlideshowDestroyedWhileShownSendsTheFirstStepsTourAndApplication() {
        ShowMeFragment showMe = openTour("2");
        // Tour 2 opens on the slideshow, so it is already shown; back pops the fragment off the
        // back stack that open added, destroying the shown slideshow.
        assertEquals(1, pager(showMe).getCurrentItem());
        activity.getOnBackPressedDispatcher().onBackPressed();

        JsonObject event = onlyPushedEvent();
        assertEquals("2", event.getAsJsonObject("miscellaneous").get("guide_id").getAsString());
        assertEquals("2", event.get("entity_code").getAsString());
        assertEquals("1", event.get("app_code").getAsString());
    }

    @Test
    public void aSlideshowNeverShownSendsNothing() {
        ShowMeFragment showMe = openTour("1");
        // Tour 1 stays on video, so the slideshow tab is never selected before the pop.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idling lets the pop and any work it posts finish before the test checks that nothing was
        // saved or pushed.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(showMe.isAdded());
        assertNull(savedPayload());
        assertTrue(server.analyticsBatches().isEmpty());
    }
}
