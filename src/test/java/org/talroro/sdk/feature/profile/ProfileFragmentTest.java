/*
 * Covers the profile fragment reached from the home activity's menu. The tests check the user and
 * organisation shown after a key start, and a logout that signs in again with the stored key and
 * secret and pushes one analytics event. They also cover a push refused after a server restart, a
 * refused sign-in, and a sign-in that answers after the user has left the profile. openProfile
 * clicks the menu item with the logout id and idles the looper, so the fragment replacement is
 * committed before any lookup. Several tests compare AppSessionManager's stored access token
 * before and after the logout to tell whether a new user was stored.
 */
package org.talroro.sdk.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.player.sdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.talroro.sdk.PlayerSDK;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

import GarroNia.OPEN_BRACE.AppHelper;

import standin.StandInData;
import standin.StandInServer;

public class ProfileFragmentTest extends StandInTest {

    private IPSDKHomeDialogActivity activity;

    /** Opens the profile from the home screen's menu. */
    private void openProfile() {
        activity = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.ipsdk_action_logout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsTheUserOrganisationAndLogoutAfterAKeyStart() {
        startSdk();
        openProfile();
        assertEquals("Key User", text(R.id.tv_profilePage_name));
        assertEquals("Role - user", text(R.id.tv_profilePage_role));
        assertEquals("Stand-in Organisation", text(R.id.tv_profilePage_profileOrg));
        // The toolbar item that opened the profile is hidden while the profile is shown.
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ipsdk_action_logout).isVisible());
        assertEquals(View.VISIBLE, visibility(R.id.iv_profilePage_logoutLabel));
        assertEquals(View.VISIBLE, visibility(R.id.iv_profilePage_logoutImage));

        // Picasso delivers its results in batches 200 ms apart (on the looper clock).
        await(() -> {
            // Each poll advances the looper clock by 100 ms, so two polls span one batch interval;
            // the loop ends once the spinner is gone and the view holds the 8 px bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return visibility(R.id.logo_progressbar) == View.GONE
                    && ((ImageView) activity.findViewById(R.id.iv_profilePage_image)).getDrawable() instanceof BitmapDrawable image
                    && image.getBitmap().getWidth() == 8; // the served image, not the 64 px placeholder
        });
        // Both images are fetched from the server's files path with the sig parameter.
        assertTrue(server.requestLines().contains("GET /files/org.png?sig=standin"));
        assertTrue(server.requestLines().contains("GET /files/user-1.png?sig=standin"));
    }

    @Test
    public void logoutSignsInAgainWithTheStoredKeysPushesOneEventAndReturnsToTheGuideList() {
        User before = startSdk();
        // The client id registered during startSdk is the one the analytics batch must carry.
        String clientId = server.registeredClients().get(0).appClientId();
        // The session manager is created before the logout and read after it to see whether the
        // stored user changed.
        AppSessionManager session = new AppSessionManager(app);
        openProfile();
        // Clearing here leaves only the logout's own sign-in to count.
        server.clearRequests();

        View spinner = activity.findViewById(R.id.progress_bar);
        activity.findViewById(R.id.iv_profilePage_logoutLabel).performClick();
        // The spinner appears as soon as the click is handled, before any reply.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The wait ends only once the list is back and the server has stored exactly one batch.
        await(() -> shown() instanceof ViewAllGuides && server.analyticsBatches().size() == 1);
        List<StandInServer.LoggedRequest> signIns = server.requests().stream()
                .filter(r -> r.line().equals("POST /v3/user/keyservices/signin")).collect(Collectors.toList());
        assertEquals(1, signIns.size());
        // The logout sign-in sends the same JWT the key start used, built from the stored key and
        // secret.
        assertEquals(keyJwt(), signIns.get(0).header("Authorization"));

        // The stand-in stored the batch, so it accepted the signature made with the replaced session's token.
        StandInData.AnalyticsBatch batch = server.analyticsBatches().get(0);
        assertEquals(clientId, batch.appClientId());
        // The signature is the MD5 of the payload's MD5 followed by the old access token, so the
        // event is signed with the session being replaced, not the new one.
        assertEquals(AppHelper.getMd5(AppHelper.getMd5(batch.payloadText()) + before.getAccesstoken()), batch.signature());
        // The payload is a JSON array; its first event is the logout, naming the old user as both
        // user_id and entity_code.
        JsonObject event = JsonParser.parseString(batch.payloadText()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("mi_logout", event.get("event_type").getAsString());
        assertEquals(before.getUserId(), event.get("user_id").getAsString());
        assertEquals(before.getUserId(), event.get("entity_code").getAsString());
        // The signed payload is also kept in the insight_analytics preferences under payload, with
        // the same signature.
        String saved = app.getSharedPreferences("insight_analytics", 0).getString("payload", null);
        assertEquals(batch.signature(), JsonParser.parseString(saved).getAsJsonObject().get("signature").getAsString());

        // The stored user changed while the key and secret stayed, so a later sign-in can reuse
        // them.
        assertNotEquals(before.getAccesstoken(), session.getUser().getAccesstoken());
        assertEquals(server.orgKey(), session.getOrganizationKey());
        assertEquals(server.orgSecret(), session.getOrganizationSecretKey());
        assertEquals("Guides", text(R.id.tv_toolbar_title));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void aPushRefusedByARestartedServerShowsItsErrorAsAToast() throws Exception {
        startSdk();
        openProfile();
        // The server restarts and forgets every token it issued, so the logout batch's signature is unknown.
        server.stop();
        server = StandInServer.start(0, StandInData.load());
        // The SDK is pointed at the new server before the logout click.
        System.setProperty("sdk.server.url", server.baseUrl());

        activity.findViewById(R.id.iv_profilePage_logoutLabel).performClick();
        // String.valueOf turns a missing toast text into "null", so startsWith does not throw
        // while no toast has been shown yet.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("401--"));
        // The refused batch was not stored.
        assertTrue(server.analyticsBatches().isEmpty());
    }

    @Test
    public void aRefusedSignInKeepsTheSessionAndHidesTheSpinner() {
        User before = startSdk();
        // The host starts the SDK again with the same key and a wrong secret: the stored user is kept.
        PlayerSDK.initialize(app, server.orgKey(), "wrong-secret");
        AppSessionManager session = new AppSessionManager(app);
        openProfile();
        server.clearRequests();

        // The logout image starts the same flow as the label.
        activity.findViewById(R.id.iv_profilePage_logoutImage).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.progress_bar));
        // The first wait makes sure the sign-in reached the server; the second waits for the
        // spinner to hide after the refusal.
        await(() -> server.requestLines().contains("POST /v3/user/keyservices/signin"));
        await(() -> visibility(R.id.progress_bar) == View.GONE);
        // After the refusal the profile stays, the old token is kept and no event is pushed.
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals(before.getAccesstoken(), session.getUser().getAccesstoken());
        assertTrue(server.analyticsBatches().isEmpty());
    }

    @Test
    public void aProfileLeftBeforeTheLogoutSignInAnswersStoresTheNewUser() {
        User before = startSdk();
        AppSessionManager session = new AppSessionManager(app);
        openProfile();
        activity.findViewById(R.id.iv_profilePage_logoutLabel).performClick();
        // Back pops to the list at once, while the logout sign-in is still in flight.
        activity.onBackPressed();
        assertTrue(shown() instanceof ViewAllGuides);

        // The answer arrives on the main thread, where a crash would reach its uncaught-exception handler.
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // The handler is swapped only for the wait and restored in finally, so a failing wait
        // still leaves the original handler for later tests.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            await(() -> !before.getAccesstoken().equals(session.getUser().getAccesstoken()));
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        // An empty list means the late answer stored the new user without throwing after the
        // profile was gone.
        assertEquals(List.of(), crashes);
        assertTrue(shown() instanceof ViewAllGuides);
    }
}
