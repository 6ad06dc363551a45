/*
 * Builds search and panel analytics batches with EventFactory, pushes each through
 * ApiClient.pushAnalytics, and reads back the first event of the last batch the server recorded to
 * check its fields. push fails the test unless the reply is a StatusResponse whose status is
 * success.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The search and panel batches EventFactory offers, pushed as the SDK pushes its own. */
public class EventFactoryBatchTest extends StandInTest {

    /** Pushes the batch; returns its event as the stand-in stored it (stored = signature accepted). */
    private JsonObject push(EventBatch batch) {
        AtomicReference<Object> reply = new AtomicReference<>();
        ApiClient.getInstance(app).pushAnalytics("https://v3-analytics.sdk-vendor.example/event/v1/push/", batch)
                .subscribe(reply::set, reply::set);
        await(() -> reply.get() != null);
        assertEquals("success", ((StatusResponse) reply.get()).getStatus());
        // Takes the newest recorded batch, so earlier pushes in the same test do not interfere.
        String payload = server.analyticsBatches().get(server.analyticsBatches().size() - 1).payloadText();
        return JsonParser.parseString(payload).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void aSearchBatchCarriesTheSearchAsTheUsersOwnAction() {
        User user = startSdk();
        JsonObject event = push(EventFactory.getInstance().createSearchEventBatch(new AppSessionManager(app), app,
                "invoice", 3, true, "7", "app-9", 100L, 200L, "mi_search"));
        // Although "7" is passed as in the panel test, the search event's entity_code is expected
        // to be the signed-in user's id.
        assertEquals(user.getUserId(), event.get("entity_code").getAsString());
        JsonObject misc = event.getAsJsonObject("miscellaneous");
        assertEquals("invoice", misc.get("search_keyword").getAsString());
        assertEquals(3, misc.get("results_returned").getAsInt());
        assertTrue(misc.get("search_result_clicked").getAsBoolean());
    }

    @Test
    public void panelBatchesCarryTheStepsForTheSessionOrAGivenUserAndToken() {
        User user = startSdk();
        // A mutable list with one step; each push gets its own copy, so whatever the factory does
        // to a list cannot reach the next round.
        List<EventStep> steps = new ArrayList<>(List.of(new EventStep(0, "101", "Open the menu", 110L, 120L)));
        // Round 0 builds through createPanelEventBatchForUser with an explicit user, client id and
        // token, round 1 through the session variant; complete also serves as the guide_complete
        // value checked below.
        for (int complete = 0; complete < 2; complete++) {
            JsonObject event = push(complete == 1
                    ? EventFactory.getInstance().createPanelEventBatch(new AppSessionManager(app), app,
                            new ArrayList<>(steps), "7", "app-9", 100L, 200L, complete, "mi_guide_play")
                    : EventFactory.getInstance().createPanelEventBatchForUser(user, "client-x", user.getAccesstoken(),
                            app, new ArrayList<>(steps), "7", "app-9", 100L, 200L, complete, "mi_guide_play"));
            assertEquals("7", event.get("entity_code").getAsString());
            JsonObject misc = event.getAsJsonObject("miscellaneous");
            assertEquals(complete, misc.get("guide_complete").getAsInt());
            assertEquals(1, misc.get("guide_open").getAsInt());
            // Each round carries the single step, found by its step_id at index 0 of
            // steps_details.
            assertEquals("101", misc.getAsJsonArray("steps_details").get(0).getAsJsonObject().get("step_id").getAsString());
        }
    }
}
