/*
 * Exercises SDK start-up through PlayerSDK.initialize, GuideSession.Builder and
 * GuideOverlay.Builder against the test server, then the floating button they attach to host
 * screens: when it appears, where it sits, how taps and drags act, and when it hides. Helpers
 * count key sign-ins, find the button on an activity's decor view, send raw touches and advance
 * the main looper by set times. Most tests sign in, build a HostActivity or OtherActivity, idle
 * 100 ms, then inspect views, the stored session, services and broadcasts.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.talroro.sdk.IPSDKCreatorService;
import org.talroro.sdk.PlayerSDK;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.feature.IPSDKPlayerService;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.restapi.model.Tour;
import org.talroro.sdk.restapi.model.TourSteps;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;
import org.talroro.sdk.util.GlobalIntentData;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Start-up through PlayerSDK/GuideSession and GuideOverlay, and the floating button they put on host screens. */
public class SessionStartTest extends StandInTest {

    /**
     * signIns() counts lines equal to this one, so a request line with a query string would not be
     * counted.
     */
    private static final String KEY_SIGN_IN = "POST /v3/user/keyservices/signin";

    public static class HostActivity extends Activity {
    }

    public static class OtherActivity extends Activity {
    }

    private AppSessionManager session() {
        return new AppSessionManager(app);
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper, running delayed posts such as the button's 100 ms
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View button(Activity activity) {
        // Returns null when no view with that id is on the decor view, which tests use to assert
        // the button is absent.
        return decor(activity).findViewById(4989);
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Gives the screen a 48 px navigation bar and lets the button appear. */
    private static ActivityController<HostActivity> withNavigationBar(ActivityController<HostActivity> host) {
        Activity activity = host.get();
        // The display is made 48 px taller than the decor view, and the drag tests then expect the
        // lowest button y at decor height minus 48.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(decor(activity).getHeight() + 48);
        idleFor(100);
        return host;
    }

    /** Down, move by (dx, dy), up there. */
    private static void drag(View button, float dx, float dy) {
        touch(button, MotionEvent.ACTION_DOWN, 100, 300);
        touch(button, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy);
        touch(button, MotionEvent.ACTION_UP, 100 + dx, 300 + dy);
    }

    private long signIns() {
        return server.requestLines().stream().filter(KEY_SIGN_IN::equals).count();
    }

    /** Signs in through PlayerSDK.initialize, starts a host screen and lets the button appear. */
    private Activity startedHost() {
        startSdk();
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idleFor(100);
        return host;
    }

    @Test
    public void initializeSignsInRegistersTheClientAndShowsTheButtonOnTheHostScreen() {
        // Called before any activity is built, so the host screen is the first one started after
        // initialize.
        PlayerSDK.initialize(app, server.orgKey(), server.orgSecret());
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SharedPreferences stored = app.getSharedPreferences("ipsdk_session", Context.MODE_PRIVATE);
        // Waits until the registered client's secret is stored in the ipsdk_session preferences,
        // which the checks below read.
        await(() -> stored.getString("app_client_secret", null) != null);

        assertEquals(1, signIns());
        assertEquals("Key User", session().getUser().getName());
        assertEquals(server.registeredClients().get(0).appClientId(), session().getAppClientId());
        assertEquals(server.registeredClients().get(0).appClientSecret(), stored.getString("app_client_secret", null));
        idleFor(100);
        View button = button(host);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Default place: 250 px in from the right edge of the decor view and at half its height.
        assertEquals(decor(host).getWidth() - 250, button.getX(), 0);
        assertEquals(decor(host).getHeight() / 2f, button.getY(), 0);
    }

    @Test
    public void aClientWhoseSecretFetchFailedIsNotCountedAsRegistered() {
        // Only the next secret request fails with 500, so sign-in itself goes through.
        server.failNext("POST /event/v1/client/secret", 500, "Secret store unavailable");
        startSdk();
        // Waits for the secret request to reach the server, then idles so its failure is handled
        // before the checks.
        await(() -> server.requestLines().stream().anyMatch(l -> l.startsWith("POST /event/v1/client/secret")));
        idleFor(100);

        assertFalse(session().isClientRegistered());
        assertNull(app.getSharedPreferences("ipsdk_session", Context.MODE_PRIVATE).getString("app_client_secret", null));
    }

    @Test
    public void initializeWithoutContextOrKeyLogsAndStartsNothing() {
        PlayerSDK.initialize(null, server.orgKey(), server.orgSecret());
        // An empty key is turned away like a null context; each bad call writes one PlayerSDK log
        // line, hence 2 below.
        PlayerSDK.initialize(app, "", server.orgSecret());

        assertEquals(2, ShadowLog.getLogsForTag("PlayerSDK").size());
        assertNull(GuideSession.lifecycleCallbacks);
    }

    @Test
    public void builderWithoutInternetPermissionThrows() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        assertThrows(IllegalArgumentException.class,
                () -> new GuideSession.Builder(app, server.orgKey(), server.orgSecret()));
    }

    @Test
    public void aStoredSessionShowsTheButton100MsAfterTheFirstScreenStartsWithoutSigningIn() {
        // A stored user with only an id is enough to skip sign-in, so signIns() stays 0.
        session().saveUser(new Gson().fromJson("{\"user_id\":\"1\"}", User.class));
        PlayerSDK.initialize(app, server.orgKey(), server.orgSecret());
        idleFor(500); // the process may run a while before any screen (a receiver or service started it)

        Activity host = Robolectric.buildActivity(HostActivity.class).create().start().get();
        // Create and start without resume: the button is still missing at 99 ms and appears at 100
        // ms, counted from the first screen's start rather than from initialize 500 ms earlier.
        idleFor(99);
        assertNull(button(host));
        idleFor(1);
        assertNotNull(button(host));
        assertEquals(0, signIns());
    }

    @Test
    public void aTapOpensTheHomeScreenWhichGetsNoButton() {
        Activity host = startedHost();
        View button = button(host);
        touch(button, MotionEvent.ACTION_DOWN, 200, 300);
        // The up lands 4 px right of and 4 px above the down point and still counts as a tap;
        // compare the 5 px move in the drag test.
        touch(button, MotionEvent.ACTION_UP, 204, 296);

        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(IPSDKHomeDialogActivity.class.getName(), home.getComponent().getClassName());
        // The start intent carries exactly FLAG_ACTIVITY_SINGLE_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        Activity homeScreen = Robolectric.buildActivity(IPSDKHomeDialogActivity.class, home).setup().get();
        idleFor(100);
        assertNull(button(homeScreen));
    }

    @Test
    public void aTapWithNoStoredUserSignsInAgainWithTheSavedKeys() {
        Activity host = startedHost();
        // The session is cleared after the button shows, so the tap finds no user.
        session().clear();
        View button = button(host);
        touch(button, MotionEvent.ACTION_DOWN, 200, 300);
        touch(button, MotionEvent.ACTION_UP, 200, 300);

        // The tap shows the Initializing toast and starts a sign-in instead of opening the home
        // screen; two sign-ins are then counted.
        assertEquals("Initializing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        await(() -> session().getUser() != null);
        assertEquals(2, signIns());
    }

    @Test
    public void aDragMovesTheButtonOnlyInsideTheAllowedArea() {
        Activity host = startedHost();
        View button = button(host);
        float x = button.getX(), y = button.getY();
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        // A move by the full decor width would push the button off screen, so x stays where it
        // was.
        touch(button, MotionEvent.ACTION_MOVE, 100 + decor(host).getWidth(), 200);
        assertEquals(x, button.getX(), 0);
        // Relative to the down point this is +5, +60, and the button follows by the same amount.
        touch(button, MotionEvent.ACTION_MOVE, 105, 260);
        assertEquals(x + 5, button.getX(), 0);
        assertEquals(y + 60, button.getY(), 0);
        touch(button, MotionEvent.ACTION_MOVE, 105, 200);
        touch(button, MotionEvent.ACTION_UP, 105, 200); // 5 px off is a move, not a tap

        // Back at the start height, and no activity was started because the up did not count as a
        // tap.
        assertEquals(y, button.getY(), 0);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aButtonDraggedToTheBottomIsPulledBackAboveTheNavigationBar() {
        startSdk();
        ActivityController<HostActivity> host = withNavigationBar(Robolectric.buildActivity(HostActivity.class).setup());
        // Lowest allowed top for the button: decor height minus the 48 px navigation bar.
        int bottom = decor(host.get()).getHeight() - 48;
        View button = button(host.get());
        drag(button, 0, bottom - button.getY());
        assertEquals(bottom, button.getY(), 0);

        // After pause and resume the button is placed 150 px above where it was dropped.
        host.pause().resume();
        idleFor(100);
        assertEquals(bottom - 150, button(host.get()).getY(), 0);
    }

    @Test
    public void theButtonIsHiddenWhileThePlayerServiceRuns() {
        startSdk();
        ShadowSettings.setCanDrawOverlays(true);
        Tour tour = new Tour();
        tour.steps = Collections.singletonList(new TourSteps());
        // The player service reads its tour from GlobalIntentData, so a one-step tour is stored
        // before it starts.
        GlobalIntentData.getInstance().setData(tour);
        Robolectric.buildService(IPSDKPlayerService.class).create().startCommand(0, 1);

        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idleFor(100);
        // With the player service still running, the button exists on the new screen but is GONE.
        assertEquals(View.GONE, button(host).getVisibility());
    }

    @Test
    public void visibilityIsBroadcastOnlyWhenItChanges() {
        startSdk();
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        // One process entry for this package whose importance the test switches between cached and
        // foreground around stop and restart.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        host.pause().stop();
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        host.restart().resume();

        List<Boolean> sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> IntentKeys.ACTION_FLOATING_VISIBILITY.equals(i.getAction()))
                .map(i -> i.getBooleanExtra(IntentKeys.EXTRA_FLOATING_VISIBLE, true)).collect(Collectors.toList());
        assertEquals(List.of(false, true), sent);
    }

    @Test
    public void destroyingTheFirstScreenUnregistersTheCallbacksAndStopsTheServices() {
        startSdk();
        // The first screen runs a full life through destroy while no other screen exists.
        Robolectric.buildActivity(HostActivity.class).setup().pause().stop().destroy();

        // Two stops in order: the creator service first, then the player service.
        assertEquals(IPSDKCreatorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(IPSDKPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Activity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        idleFor(100);
        assertNull(button(next));
    }

    @Test
    public void aRotatedFirstScreenOrAFinishedSplashKeepsTheButtonOnLaterScreens() {
        startSdk();
        ActivityController<HostActivity> splash = Robolectric.buildActivity(HostActivity.class).setup();
        // recreate destroys and rebuilds the first screen as a rotation does, and the button must
        // come back on the new instance.
        splash.recreate();
        idleFor(100);
        assertNotNull(button(splash.get()));

        // Pause, start the next screen, then stop and destroy: the order a splash screen goes
        // through when it finishes after its successor appears.
        splash.pause();
        Robolectric.buildActivity(OtherActivity.class).setup();
        splash.stop().destroy();
        Activity next = Robolectric.buildActivity(OtherActivity.class).setup().get();
        idleFor(100);
        assertNotNull(button(next));
        // No service is stopped, unlike when the only screen is destroyed.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void overlayInKeyModeSignsInAndShowsTheButton() {
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // false selects key mode; the builder gets a host activity that is already shown.
        new GuideOverlay.Builder(host, server.orgKey(), server.orgSecret(), false).build();
        // Waits for both the user and the app client id, so registration has finished as well as
        // sign-in.
        await(() -> session().getUser() != null && session().getAppClientId() != null);
        idleFor(100);

        assertEquals(1, signIns());
        assertFalse(session().isAnonymousSession());
        assertEquals(View.VISIBLE, button(host).getVisibility());
    }

    @Test
    public void overlayInTokenModeSignsInThroughSsoAsANamedUser() {
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // true selects token mode, where the second and third arguments are a user token and a
        // team URL instead of key and secret.
        new GuideOverlay.Builder(host, "standin-sso-user-token", "https://team.standin.example", true).build();
        await(() -> session().getUser() != null);
        idleFor(100);

        // The first request the server saw is the SSO sign-in, not the key sign-in.
        assertEquals("POST /v3/user/signin/edcast", server.requestLines().get(0));
        assertEquals("2", session().getUser().getUserId());
        assertFalse(session().isAnonymousSession());
        assertNotNull(button(host));
    }

    @Test
    public void overlayWithAnotherOrganisationKeyDropsTheOldUserAndSignsIn() {
        // A user and keys from another organisation are stored before the overlay is built with
        // the server's key.
        session().saveKeys("old-org-key", "old-secret");
        session().saveUser(new Gson().fromJson("{\"user_id\":\"9\"}", User.class));
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        new GuideOverlay.Builder(host, server.orgKey(), server.orgSecret(), false).build();
        await(() -> session().getUser() != null);

        // The old user is replaced by the one from the single new key sign-in.
        assertEquals("1", session().getUser().getUserId());
        assertEquals(1, signIns());
    }

    @Test
    public void overlayDragStopsAtTheStatusBarAndIsPulledBackAboveTheNavigationBar() {
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        new GuideOverlay.Builder(host.get(), server.orgKey(), server.orgSecret(), false).build();
        await(() -> session().getUser() != null);
        withNavigationBar(host);
        View button = button(host.get());
        float statusBar = CommonUtil.getStatusBarHeight(app);
        // Aims 1 px above the status bar; the button is expected to keep its default height of
        // half the decor instead of moving.
        drag(button, 0, statusBar - 1 - button.getY());
        assertEquals(decor(host.get()).getHeight() / 2f, button.getY(), 0);
        int bottom = decor(host.get()).getHeight() - 48;
        drag(button, 0, bottom - button.getY());
        assertEquals(bottom, button.getY(), 0);

        host.pause().resume();
        idleFor(100);
        // The same 150 px pull-back after pause and resume as in the PlayerSDK test.
        assertEquals(bottom - 150, button(host.get()).getY(), 0);
    }

    @Test
    public void overlayKeepsTrackingWhenItsFirstScreenIsRecreatedOrFinishesAfterTheNext() {
        ActivityController<OtherActivity> splash = Robolectric.buildActivity(OtherActivity.class).setup();
        new GuideOverlay.Builder(splash.get(), server.orgKey(), server.orgSecret(), false).build();
        await(() -> session().getUser() != null);
        splash.recreate(); // a rotation
        splash.pause();
        Robolectric.buildActivity(HostActivity.class).setup();
        splash.stop().destroy(); // the splash finishes once the next screen shows

        // No service is stopped even though the screen the overlay was built on was destroyed.
        assertNull(shadowOf(app).getNextStoppedService());
        Activity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        idleFor(100);
        assertNotNull(button(next));
    }
}
