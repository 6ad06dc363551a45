package org.talroro.sdk.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.player.sdk.R;

import GarroNia.OPEN_BRACE.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

import standin.StandInData;

/** Logout from the profile (job 21) sends one mi_logout event built from the session it replaces. */
public class ProfileLogoutAnalyticsTest extends StandInTest {

    private AppSessionManager session;
    private FragmentManager fragments;

    /** A token session opens the profile from the home menu and taps Logout. */
    private void logOutFromTheProfile() {
        session = new AppSessionManager(app);
        session.setTokenLogin(true);
        IPSDKHomeDialogActivity activity = Robolectric.buildActivity(IPSDKHomeDialogActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.ipsdk_action_logout);
        shadowOf(Looper.getMainLooper()).idle();
        fragments = activity.getSupportFragmentManager();
        View logout = fragments.findFragmentById(R.id.container).requireView().findViewById(R.id.iv_profilePage_logoutLabel);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
    }

    @Test
    public void logoutPushesOneEventSignedWithTheSessionItReplaces() {
        User before = startSdk();
        String clientId = server.registeredClients().get(0).appClientId();
        logOutFromTheProfile();
        await(() -> server.analyticsBatches().size() == 1 && fragments.findFragmentById(R.id.container) instanceof ViewAllGuides);

        StandInData.AnalyticsBatch batch = server.analyticsBatches().get(0);
        assertEquals(clientId, batch.appClientId());
        assertEquals(AppHelper.getMd5(AppHelper.getMd5(batch.payloadText()) + before.getAccesstoken()), batch.signature());
        JsonObject event = JsonParser.parseString(batch.payloadText()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("mi_logout", event.get("event_type").getAsString());
        assertEquals(before.getUserId(), event.get("user_id").getAsString());
        assertEquals(before.getUserId(), event.get("entity_code").getAsString());
        String saved = app.getSharedPreferences("insight_analytics", 0).getString("payload", null);
        assertEquals(batch.signature(), JsonParser.parseString(saved).getAsJsonObject().get("signature").getAsString());
        assertNotEquals(before.getAccesstoken(), session.getUser().getAccesstoken());
    }

    @Test
    public void aRefusedPushShowsItsErrorAsAToast() {
        User user = startSdk();
        user.accesstoken = "never-issued";
        new AppSessionManager(app).saveUser(user);
        logOutFromTheProfile();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("401--"));
        assertTrue(server.analyticsBatches().isEmpty());
    }
}
