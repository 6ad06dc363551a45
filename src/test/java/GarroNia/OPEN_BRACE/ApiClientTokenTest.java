/*
 * Tests how ApiClient handles authorization failures on the tour request: an expired token is
 * refreshed, stored and the call retried once, an unknown token is replaced by the stored user's,
 * and failures it cannot handle reach the subscriber unchanged. Helpers sign in, run one tour
 * request and block until it resolves, and count the request lines the server recorded.
 */
package GarroNia.OPEN_BRACE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.talroro.sdk.StandInTest;
import org.talroro.sdk.restapi.model.LogInBody;
import org.talroro.sdk.restapi.model.LogInResponse;
import org.talroro.sdk.restapi.model.TourApiResponse;
import org.talroro.sdk.restapi.model.User;
import org.talroro.sdk.util.AppSessionManager;

import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ApiClientTokenTest extends StandInTest {

    private ApiClient client;
    private AppSessionManager session;

    /** Signs in with the key and stores the user, as the start-up does. */
    private User signIn() {
        // The client is the shared instance, so headers set here persist; the key authorization
        // serves only the sign-in and is cleared before returning.
        client = ApiClient.getInstance(app);
        session = new AppSessionManager(app);
        client.setAuthorization(keyJwt());
        AtomicReference<LogInResponse> reply = new AtomicReference<>();
        // Any sign-in error is rethrown as an AssertionError.
        client.loginAnonymously(new LogInBody()).subscribe(reply::set, e -> { throw new AssertionError(e); });
        await(() -> reply.get() != null);
        User user = reply.get().data.user;
        session.saveUser(user);
        client.clearAuthorization();
        return user;
    }

    private TourApiResponse fetchTour() {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error land in the same reference, so an error surfaces as a
        // ClassCastException at the cast below.
        client.fetchTour("1").subscribe(result::set, result::set);
        await(() -> result.get() != null);
        return (TourApiResponse) result.get();
    }

    /** The error of a tour request that fails. */
    private Throwable fetchTourError() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A success is stored as an AssertionError so the wait still ends and the caller's check
        // on the error fails.
        client.fetchTour("1").subscribe(tour -> error.set(new AssertionError("no error")), error::set);
        await(() -> error.get() != null);
        return error.get();
    }

    private long count(String line) {
        List<String> lines = server.requestLines();
        // Prefix match, so query strings after the given start do not matter.
        return lines.stream().filter(l -> l.startsWith(line)).count();
    }

    @Test
    public void anExpiredTokenIsRefreshedSavedAndTheRequestRetriedOnce() {
        User user = signIn();
        client.setAccessToken(user.getAccesstoken());
        server.expireAccessTokens();

        assertEquals("1", fetchTour().data.tour.tour_id);

        User stored = session.getUser();
        assertNotEquals(user.getAccesstoken(), stored.getAccesstoken());
        assertNotEquals(user.getRefreshtoken(), stored.getRefreshtoken());
        // One refresh call, and two tour calls: the rejected one and its retry.
        assertEquals(1, count("GET /v3/user/token"));
        assertEquals(2, count("GET /v3/tour?"));
    }

    @Test
    public void anUnknownTokenIsRetriedWithTheStoredUsersTokens() {
        signIn();
        client.setAccessToken("unknown-token");

        assertEquals("1", fetchTour().data.tour.tour_id);
        // No refresh call; the retry takes the stored user's token as it is.
        assertEquals(0, count("GET /v3/user/token"));
        assertEquals(2, count("GET /v3/tour?"));
    }

    @Test
    public void a401ThatCannotBeHandledReachesTheCallerAsItCame() {
        client = ApiClient.getInstance(app);
        server.failNext("GET /v3/tour", 401, "<html>Unauthorized</html>");

        // The body is not JSON, so the expected message carries only the status code and text.
        assertEquals("401--Unauthorized", fetchTourError().getMessage()); // not JSON
        assertEquals(0, count("GET /v3/user/token"));
    }

    @Test
    public void aNetworkErrorReachesTheCallerAsItIs() {
        signIn();
        server.stop();

        assertTrue(fetchTourError() instanceof ConnectException);
    }
}
