/*
 * Drives the PlayerApplication.Builder start under Robolectric. startWithOverlayPermission fixes
 * the overlay permission, builds the SDK, opens a host activity and waits for sign-in to store a
 * user in AppSessionManager. The tests check the permission dialog and the settings screen it
 * opens. They also check that FloatingViewService's button hides in the background and shows in
 * the foreground, and that a failed sign-in is retried only after a pause, counted through the
 * server's request log.
 */
package org.talroro.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.talroro.sdk.FloatingViewService;
import org.talroro.sdk.StandInTest;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The older start: PlayerApplication signs in through IPSDKCloudImpl and shows FloatingViewService's button. */
public class PlayerApplicationTest extends StandInTest {

    public static class HostActivity extends Activity {
    }

    private ActivityController<HostActivity> startWithOverlayPermission(boolean granted) {
        // Set before build so that nothing in the start can read the permission before it is
        // fixed.
        ShadowSettings.setCanDrawOverlays(granted);
        new PlayerApplication.Builder(app, server.orgKey(), server.orgSecret()).build();
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        AppSessionManager session = new AppSessionManager(app);
        // Sign-in may complete after build returns, so the user is awaited rather than read at
        // once.
        await(() -> session.getUser() != null);
        assertEquals("Key User", session.getUser().getName());
        assertEquals("POST /v3/user/keyservices/signin", server.requestLines().get(0));
        return host;
    }

    @Test
    public void withoutOverlayPermissionItAsksForItAndStartsNothing() {
        Activity host = startWithOverlayPermission(false).get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The Player SDK needs to enable Overlay Permission.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + app.getPackageName(), setting.getDataString());
        // Without permission, no service may be started at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withOverlayPermissionTheFloatingButtonShowsAndHidesWhileTheAppIsInTheBackground() {
        ActivityController<HostActivity> host = startWithOverlayPermission(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is created from the captured
        // intent to run its onCreate and add the button window.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, started).create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View button = windows.getViews().stream().filter(v -> v.getId() == 4989).findFirst().get();
        assertEquals(View.VISIBLE, button.getVisibility());

        // The activity manager now reports this package's process as cached, which the SDK must
        // read as the app being in the background once the host stops.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean otherTaskDone = new AtomicBoolean();
        // This task holds AsyncTask's executor until release. The assertFalse after stop therefore
        // shows that stopping the host did not wait for that executor, and the hide is awaited
        // only after release.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                otherTaskDone.set(true);
                return null;
            }
        }.execute();
        host.pause().stop();
        assertFalse(otherTaskDone.get());
        release.countDown();
        await(() -> button.getVisibility() == View.GONE);

        // Foreground importance is set before restart, and visibility is checked right after
        // resume with no wait, so showing the button again must happen within the resume.
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        host.restart().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    private long signIns() {
        return server.requestLines().stream().filter("POST /v3/user/keyservices/signin"::equals).count();
    }

    @Test
    public void aFailedSignInIsTriedAgainAfterAPauseNotAtOnce() throws InterruptedException {
        server.failNext("POST /v3/user/keyservices/signin", 500, "{\"error\":true}");
        new PlayerApplication.Builder(app, server.orgKey(), server.orgSecret()).build();
        // An Error log entry marks that the failed sign-in has been handled.
        await(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
        // Real time passes and queued main-looper work runs, yet only one sign-in may have been
        // sent, so the retry is not immediate.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signIns());

        // Moving the main looper's clock on by 30 seconds runs the delayed retry, which must fall
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppSessionManager session = new AppSessionManager(app);
        await(() -> session.getUser() != null);
        assertEquals(2, signIns());
    }
}
