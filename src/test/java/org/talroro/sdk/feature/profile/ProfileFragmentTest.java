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

import com.player.sdk.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.guides.view.ViewAllGuides;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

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
    public void showsTheUserAndOrganisationAndNoLogoutInAnAnonymousSession() {
        startSdk();
        openProfile();
        assertEquals("Key User", text(R.id.tv_profilePage_name));
        assertEquals("Role - user", text(R.id.tv_profilePage_role));
        assertEquals("Stand-in Organisation", text(R.id.tv_profilePage_profileOrg));
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ipsdk_action_logout).isVisible());
        assertEquals(View.GONE, visibility(R.id.iv_profilePage_logoutLabel));
        assertEquals(View.GONE, visibility(R.id.iv_profilePage_logoutImage));

        // Picasso delivers its results in batches 200 ms apart (on the looper clock).
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return visibility(R.id.logo_progressbar) == View.GONE
                    && ((ImageView) activity.findViewById(R.id.iv_profilePage_image)).getDrawable() instanceof BitmapDrawable;
        });
        assertTrue(server.requestLines().contains("GET /files/org.png?sig=standin"));
        assertTrue(server.requestLines().contains("GET /files/user-1.png?sig=standin"));
    }

    @Test
    public void logoutSignsInAgainStoresTheNewUserAndReturnsToTheGuideList() {
        User before = startSdk();
        AppSessionManager session = new AppSessionManager(app);
        session.setTokenLogin(true);
        openProfile();
        assertEquals(View.VISIBLE, visibility(R.id.iv_profilePage_logoutLabel));
        server.clearRequests();

        activity.findViewById(R.id.iv_profilePage_logoutLabel).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.progress_bar));
        await(() -> shown() instanceof ViewAllGuides);
        assertTrue(server.requestLines().contains("POST /v3/user/keyservices/signin"));
        User after = session.getUser();
        assertNotEquals(before.getAccesstoken(), after.getAccesstoken());
        assertEquals(server.orgKey(), session.getOrganizationKey());
        assertEquals("Guides", text(R.id.tv_toolbar_title));
    }

    @Test
    public void aRefusedSignInOnlyHidesTheSpinner() {
        User before = startSdk();
        AppSessionManager session = new AppSessionManager(app);
        session.setTokenLogin(true);
        session.saveKeys(server.orgKey(), "wrong-secret");
        openProfile();

        activity.findViewById(R.id.iv_profilePage_logoutImage).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.progress_bar));
        await(() -> server.requestLines().contains("POST /v3/user/keyservices/signin"));
        await(() -> visibility(R.id.progress_bar) == View.GONE);
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals(before.getAccesstoken(), session.getUser().getAccesstoken());
    }
}
