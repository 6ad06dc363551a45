/*
 * Drives the example host from start to finish under Robolectric. The static setup starts a
 * StandInServer and points the SDK at it through a system property. run() then waits for sign-in,
 * finds the floating button, taps it, builds the home screen the tap launched and prints its
 * guides. loop polls a condition while advancing the paused main looper, check fails with a
 * reason, and say prints each line. The static server field is shared by the setup, loop's failure
 * text and the final stop.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.sdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talroro.sdk.feature.home.view.IPSDKHomeDialogActivity;
import org.talroro.sdk.util.AppSessionManager;

import java.util.function.BooleanSupplier;

import standin.StandInData;
import standin.StandInServer;

/**
 * The start command (run.sh): the example host under Robolectric against the stand-in server.
 * It prints what a person would see and fails with the reason when a step does not happen.
 * Not part of the test suite (surefire runs it only when named with -Dtest=ExampleHost).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private static StandInServer server;

    /**
     * The example application as Robolectric installs it (robolectric.properties names it): an
     * install grants the manifest's INTERNET and ACCESS_NETWORK_STATE, which Robolectric leaves
     * to the test; then the example's own onCreate runs.
     */
    public static class InstalledApplication extends ExampleApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
            super.onCreate();
        }
    }

    /** Runs before the example application is created, so its sign-in reaches the stand-in. */
    @BeforeClass
    public static void startStandIn() throws Exception {
        // The port argument is 0, so the address is always read back from baseUrl() rather than
        // assumed.
        server = StandInServer.start(0, StandInData.load());
        // Nothing hands the URL to the SDK directly, so the sign-in only reaches this server while
        // the property name stays sdk.server.url.
        System.setProperty("sdk.server.url", server.baseUrl());
        say("stand-in server at " + server.baseUrl());
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the activity has a window before the floating
        // button is searched for.
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // A second AppSessionManager over the same application, used here only to read the
        // signed-in user.
        AppSessionManager session = new AppSessionManager(app);
        // Sign-in completes asynchronously, so nothing that needs the user runs until one appears.
        loop(() -> session.getUser() != null, "the SDK did not sign in");
        // 4989 is FloatingButtonFactory.FLOATING_VIEW_ID; searching from the decor view also finds
        // views added outside the content TextView.
        loop(() -> host.getWindow().getDecorView().findViewById(4989) != null, "no floating button on the host screen");
        View button = host.getWindow().getDecorView().findViewById(4989);
        say("signed in as user " + session.getUser().getUserId() + " of organisation " + session.getUser().getOrganizationId());
        say("host screen \"Example host app\" shows the floating button at (" + (int) button.getX() + ", "
                + (int) button.getY() + "), " + button.getWidth() + "x" + button.getHeight() + " px");

        // Both events share the down time now; the up event is stamped 50 ms later, and (10, 10)
        // lies inside the 150 x 150 px button in its own coordinates.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Robolectric records started activities instead of launching them, so the tap's result is
        // read from the host's shadow; null means nothing was started.
        Intent opened = shadowOf(host).getNextStartedActivity();
        check(opened != null && opened.getComponent().getClassName().equals(IPSDKHomeDialogActivity.class.getName()),
                "a tap on the button did not open the home screen");

        // Building from the recorded intent gives the home activity the same extras the tap
        // produced.
        IPSDKHomeDialogActivity home = Robolectric.buildActivity(IPSDKHomeDialogActivity.class, opened).setup().get();
        RecyclerView list = home.findViewById(R.id.content_recyclerView);
        // The list fills only after a reply arrives, so an adapter with zero items counts as not
        // done yet.
        loop(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, "the guide list stayed empty");
        TextView title = home.findViewById(R.id.tv_toolbar_title);
        say("tap on the button opens the home screen \"" + title.getText() + "\" with "
                + list.getAdapter().getItemCount() + " guides:");
        // Only rows currently laid out as children are printed, which can be fewer than the item
        // count; rows without a tour_title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tour = row.findViewById(R.id.tour_title);
            TextView folder = row.findViewById(R.id.parent_folder_title);
            if (tour != null) {
                say("  " + tour.getText() + " (" + folder.getText() + ")");
            }
        }
        server.stop();
    }

    private static void loop(BooleanSupplier done, String failure) {
        // Allows 20 seconds of wall-clock time. Each round advances the main looper 50 ms so that
        // posted work and callbacks run, then sleeps 10 ms so other threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // On timeout, the message lists every request line the server saw, which shows how far
            // the SDK got.
            check(System.currentTimeMillis() < end, failure + "; the stand-in saw: " + server.requestLines());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After success, 200 ms more of looper time lets work posted by the change that met the
        // condition finish before the caller inspects views.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            // The reason is printed before throwing so that it appears with the other output
            // lines.
            say("FAILED: " + reason);
            throw new AssertionError(reason);
        }
    }

    private static void say(String line) {
        System.out.println("| " + line);
    }
}
