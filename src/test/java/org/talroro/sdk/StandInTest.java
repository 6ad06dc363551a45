/*
 * Each subclass test runs between startStandIn and stopStandIn, so every test gets a fresh server,
 * a fresh server address and a cleared SDK. startSdk signs the SDK in and blocks until it is
 * ready. await is the single waiting loop that every helper uses: it pumps the main looper while
 * network replies arrive on other threads.
 */
package org.talroro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;
import org.talroro.sdk.util.CommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.StandInData;
import standin.StandInServer;

/**
 * Base of the tests that run the SDK against the stand-in server: starts it on a free port,
 * points the SDK at it through sdk.server.url, grants the network permissions and clears the
 * SDK's process-wide singletons, which would otherwise outlive the test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /** Classes whose static object fields hold process-wide SDK state. */
    private static final String[] SINGLETONS = {
            "GarroNia.OPEN_BRACE.ApiClient", "GarroNia.OPEN_BRACE.ApiServiceClient", "GarroNia.OPEN_BRACE.ApiRequests",
            "GarroNia.OPEN_BRACE.GuideSession", "GarroNia.OPEN_BRACE.GuideOverlay", "GarroNia.OPEN_BRACE.AudioPlayer",
            "GarroNia.OPEN_BRACE.SlideshowFragment", "org.talroro.sdk.FloatingViewService",
            "org.talroro.sdk.feature.IPSDKPlayerService", "org.talroro.sdk.util.GlobalIntentData",
            "org.talroro.sdk.util.PlayerApplication", "org.talroro.sdk.restapi.api.IPSDKRestfulService",
            "org.talroro.sdk.restapi.api.IPSDKServices", "org.talroro.sdk.restapi.api.IPSDKCloudImpl",
            "com.squareup.picasso.Picasso"};

    protected StandInServer server;
    protected Application app;

    @Before
    public void startStandIn() throws Exception {
        // Class.forName also initialises each class, so its static initialisers run before its
        // fields are nulled.
        for (String name : SINGLETONS) {
            clearStatics(Class.forName(name));
        }
        // clearStatics has just nulled this field, since it is a non-final static object, so it
        // gets an empty builder again.
        org.talroro.sdk.restapi.api.IPSDKRestfulService.sHeaderBuilder = new okhttp3.Headers.Builder();
        // Port 0 asks for any free port, and baseUrl carries the port actually bound.
        server = StandInServer.start(0, StandInData.load());
        // The address must be set before startSdk runs, so that the SDK talks to this test's
        // server.
        System.setProperty("sdk.server.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Granted through the shadow application so that permission checks for network access
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void stopStandIn() {
        // Cleared so the address of a stopped server does not reach later tests.
        System.clearProperty("sdk.server.url");
        server.stop();
    }

    /**
     * Starts the SDK as a host app does (PlayerSDK.initialize with the stand-in's keys) and waits
     * until the signed-in user is stored and the analytics client registered.
     */
    protected User startSdk() {
        PlayerSDK.initialize(app, server.orgKey(), server.orgSecret());
        AppSessionManager session = new AppSessionManager(app);
        // Both a stored user and exactly one registered client must be seen; a second registration
        // would make the count 2, and the wait would time out.
        await(() -> session.getUser() != null && server.registeredClients().size() == 1);
        return session.getUser();
    }

    /** The JWT of the key sign-in for the stand-in's organisation. */
    protected String keyJwt() {
        return CommonUtil.buildJwt(server.orgKey(), server.orgSecret());
    }

    /** Runs the main looper until done holds (requests finish on other threads). */
    protected static void await(BooleanSupplier done) {
        // A deadline of 15 seconds; each pass idles the main looper, then sleeps 10 ms so work on
        // other threads can post its results.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted by the time done became true, such as view updates
        // queued with a reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the static, non-final, object-typed fields of the class back to null. */
    protected static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Final fields cannot be reset this way and primitives cannot hold null, so only
            // static, non-final object fields are touched; instance fields are left alone.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                // Lets private fields be written.
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
